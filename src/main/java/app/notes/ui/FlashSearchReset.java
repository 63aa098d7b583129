/*
 * Hides a panel and clears two queries: it sets the visibility state to false, then writes empty
 * strings to the search query and the filter query. All three kind branches do the same three
 * steps, so kind has no effect on the result.
 */
package app.notes.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import state.FilterUiState;
import state.SearchUiState;

public final class FlashSearchReset implements Function0 {
    public final int kind;
    public final MutableState $visibleState;
    public final FilterUiState $filterState;
    public final SearchUiState $searchState;
    
    public FlashSearchReset(SearchUiState searchState, FilterUiState filterState, MutableState visibleState, int kind) {
        this.kind = kind;
        $searchState = searchState;
        $filterState = filterState;
        $visibleState = visibleState;
    }
    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Each run writes the empty strings even when a query is already empty, and the
                // same three writes repeat in every branch below.
                $visibleState.setValue(Boolean.FALSE);
                $searchState.searchQuery.setValue("");
                $filterState.filterQuery.setValue("");
                return Unit.INSTANCE;
            case 1:
                $visibleState.setValue(Boolean.FALSE);
                $searchState.searchQuery.setValue("");
                $filterState.filterQuery.setValue("");
                return Unit.INSTANCE;
            default:
                $visibleState.setValue(Boolean.FALSE);
                $searchState.searchQuery.setValue("");
                $filterState.filterQuery.setValue("");
                return Unit.INSTANCE;
        }
    }
}
