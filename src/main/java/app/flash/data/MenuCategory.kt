package app.flash.data

/** A category of MenuContentLambda's two dropdowns (kind 1 lists the categories, kind 2 a category's options). */
data class MenuCategory(val name: String, val options: List<String>)

/** The categories MenuContentLambda kind 1 lists; no file names any. */
val menuCategories: List<MenuCategory> = emptyList()
