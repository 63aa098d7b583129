package state

import kotlinx.coroutines.flow.MutableStateFlow

/** The todos' search query as the search UI sets it: TodoViewModel.filterQuery. */
class FilterUiState(@JvmField val filterQuery: MutableStateFlow<String>)
