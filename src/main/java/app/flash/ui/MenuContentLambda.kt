/*
 * Draws one of three pieces of a photo-and-category picker, chosen by type at construction: a
 * camera/library button row, a category dropdown, or the option dropdown for one category. Each
 * public constructor packs its arguments into three untyped slots. invoke later casts those slots
 * back in the same order. The shared MutableState objects link the pieces. Picking a category
 * closes its menu and opens the option menu. Picking an option closes that menu and records the
 * choice.
 */
package app.flash.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.flash.components.PhotoSourceButton
import app.flash.data.MenuCategory
import app.flash.data.menuCategories

/**
 * 菜单内容 Lambda：
 * type 0 = AnimatedVisibility 内的拍照/相册入口行，
 * type 1 = 分类下拉菜单的各项，
 * type 2 = 某个分类下选项下拉菜单的各项。
 */
class MenuContentLambda private constructor(
    private val type: Int,
    private val param0: Any?,
    private val param1: Any?,
    private val param2: Any?
) {

    /** type 2: 某个分类下的选项下拉菜单内容。 */
    constructor(
        category: MenuCategory,
        selectedOption: MutableState<String?>,
        optionMenuExpanded: MutableState<Boolean>
    ) : this(2, selectedOption, category, optionMenuExpanded)

    /** type 0: 拍照/相册入口行（AnimatedVisibility 内的 Row）。 */
    constructor(onCamera: () -> Unit, onPickPhoto: () -> Unit, expandedState: MutableState<Boolean>) : this(0, expandedState, onCamera, onPickPhoto)

    /** type 1: 分类下拉菜单内容。 */
    constructor(
        selectedCategory: MutableState<MenuCategory?>,
        categoryMenuExpanded: MutableState<Boolean>,
        optionMenuExpanded: MutableState<Boolean>
    ) : this(1, selectedCategory, categoryMenuExpanded, optionMenuExpanded)

    /**
     * The casts below depend on the slot order chosen by each constructor. Type 2 stores
     * selectedOption first and category second, unlike its parameter order.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(p1: Any) {
        when (type) {
            0 -> {
                // The slots are stored as expandedState, onCamera and onPickPhoto, which differs
                // from the constructor's parameter order.
                val expandedState = param0 as MutableState<Boolean>
                val onCamera = param1 as () -> Unit
                val onPickPhoto = param2 as () -> Unit
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 28.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(36.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each button's click wrapper is remembered with its callback as the key. A
                    // new lambda passed as the callback rebuilds the wrapper, and a stable one
                    // reuses it across recompositions.
                    PhotoSourceButton(
                        Icons.Filled.PhotoCamera,
                        "拍照",
                        Color(0xFFF59E0B),
                        remember(onCamera) {
                            {
                                // The row is hidden before the action runs, so the picker is
                                // already collapsed when the camera or picker opens.
                                expandedState.value = false
                                onCamera()
                            }
                        }
                    )
                    PhotoSourceButton(
                        Icons.Filled.PhotoLibrary,
                        "相册",
                        Color(0xFF10B981),
                        remember(onPickPhoto) {
                            {
                                expandedState.value = false
                                onPickPhoto()
                            }
                        }
                    )
                }
            }
            // One item is emitted per entry in menuCategories, so an empty list shows an empty
            // menu.
            1 -> {
                val selectedCategory = param0 as MutableState<MenuCategory?>
                val categoryMenuExpanded = param1 as MutableState<Boolean>
                val optionMenuExpanded = param2 as MutableState<Boolean>
                for (category in menuCategories) {
                    DropdownMenuItem(
                        text = { Text(category.name) },
                        onClick = remember(category) {
                            {
                                // Selecting a category hands off from the category menu to the
                                // option menu in one click. The option menu then reads this
                                // category.
                                selectedCategory.value = category
                                categoryMenuExpanded.value = false
                                optionMenuExpanded.value = true
                            }
                        }
                    )
                }
            }
            else -> {
                val selectedOption = param0 as MutableState<String?>
                val category = param1 as MenuCategory
                val optionMenuExpanded = param2 as MutableState<Boolean>
                // Items come from the category captured at construction. A category with no
                // options yields no items.
                for (option in category.options) {
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = remember(option) {
                            {
                                // Writing the option and closing the menu together ends the
                                // two-step selection.
                                selectedOption.value = option
                                optionMenuExpanded.value = false
                            }
                        }
                    )
                }
            }
        }
    }
}
