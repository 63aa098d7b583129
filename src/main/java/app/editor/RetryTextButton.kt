/*
 * Supplies row content for a retry control: a 14 dp refresh icon, a 4 dp gap and the label "重试",
 * laid out by whichever Row-scoped container invokes it.
 */
package app.editor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver lets it be passed directly as a content slot of that type, such as a
 * Material Button's.
 */
internal val RetryTextButton: @Composable RowScope.() -> Unit = {
    Icon(Icons.Rounded.Refresh, contentDescription = "重试转写", modifier = Modifier.size(14.dp))
    Spacer(Modifier.width(4.dp))
    Text("重试", style = MaterialTheme.typography.labelSmall)
}
