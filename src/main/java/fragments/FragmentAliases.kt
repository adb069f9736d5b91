package fragments

// The screen base and its click dispatcher under the package some Kotlin screens import.
typealias BaseFragment = app.ui.fragment.BaseFragment
typealias FragmentClickListener = app.ui.fragment.FragmentClickListener
