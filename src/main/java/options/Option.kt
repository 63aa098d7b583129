package options

/** One choice of a settings menu; its title is what the menu shows. */
data class Option(val title: String)
