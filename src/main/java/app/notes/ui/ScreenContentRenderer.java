package app.notes.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.notes.common.StateUtils;
import app.notes.forms.FormRows;
import app.notes.sections.SectionModel;

import com.ralvavo.data.local.entity.TodoEntity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentRenderer implements Function2 {

	public final int mode;
	public final Object payload;
	public final int changedFlags;

	/**
	 * Parameters come in the order flags, mode, payload. A payload of the wrong type for its mode
	 * fails with ClassCastException only when invoked, not here.
	 */
	public ScreenContentRenderer(int changedFlags, int mode, Object payload) {
		this.mode = mode;
		this.payload = payload;
		this.changedFlags = changedFlags;
	}

	@Override
	public final Object invoke(Object composer, Object flags) {
		int mode = this.mode;
		// Each branch sets the lowest bit of the stored flags (8 becomes 9) to force the rerun;
		// the flags argument is ignored.
		switch (mode) {
			case 0:
				FormRows.renderSection(
						(SectionModel) this.payload,
						(Composer) composer,
						RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
				);
				break;
			case 1:
				StateUtils.renderList(
						(ArrayList) this.payload,
						(Composer) composer,
						RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
				);
				break;
			default:
				StateUtils.renderTodo(
						(TodoEntity) this.payload,
						(Composer) composer,
						RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1)
				);
		}
		return Unit.INSTANCE;
	}
}
