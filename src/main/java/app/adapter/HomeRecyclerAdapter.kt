package app.adapter

/** The home grid's adapter under the name HomeFragment uses. */
typealias HomeRecyclerAdapter = HomeItemAdapter
