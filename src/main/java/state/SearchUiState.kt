package state

import kotlinx.coroutines.flow.MutableStateFlow

/** The notes' search query as the search UI sets it: NotesViewModel.mutableSearchQuery. */
class SearchUiState(@JvmField val searchQuery: MutableStateFlow<String>)
