package com.brarovik.tptp.ui.views.textinput

// A field's input rule (the settings rows' valueControl) is a ParamKey.
typealias Regularly = param.ParamKey
