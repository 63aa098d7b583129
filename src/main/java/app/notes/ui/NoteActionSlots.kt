/*
 * Each enum constant supplies one fixed piece of composable UI, such as an icon, a text label, a
 * pill-shaped bar or a dot-and-text row, through its own invoke override. A caller renders a slot
 * by writing something like NoteActionSlots.sendButton() inside a composable. No constant holds
 * state or takes arguments. What each one draws comes from literals, ColorTokens, the
 * MaterialTheme color scheme or the LocalIconTint composition local, read at call time. Constants
 * that read LocalIconTint take their tint from the nearest provider. Several constants render
 * identical content under different names.
 */
package app.notes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.tokens.ColorTokens
import app.notes.theme.LocalIconTint

enum class NoteActionSlots {
	backIcon {
		@Composable
		override fun invoke() {
			// No modifier is passed, so the icon keeps Icon's default size, unlike topBackButton,
			// which pins the same image to 22.dp.
			Icon(a.a_2.e0(), "返回", tint = MaterialTheme.colorScheme.onSurface)
		}
	},
	closeButton {
		@Composable
		override fun invoke() {
			// The tint follows LocalIconTint, so this icon changes color with the surrounding
			// provider. closeSearchButton draws the same image at 20.dp in onSurfaceVariant
			// instead.
			Icon(
				M.b_2.d(),
				"Close",
				modifier = Modifier.size(22.dp),
				tint = LocalIconTint.current
			)
		}
	},
	importantChip {
		@Composable
		override fun invoke() {
			// Plain Text with no style or color, so font and color come from the caller's
			// LocalTextStyle and content color. importantLabel renders the same string.
			Text(
				"重要"
			)
		}
	},
	urgentChip {
		@Composable
		override fun invoke() {
			Text(
				"紧急"
			)
		}
	},
	addImageButton {
		@Composable
		override fun invoke() {
			Text(
				"添加图片"
			)
		}
	},
	imageSourceLabel {
		@Composable
		override fun invoke() {
			Text(
				"选择图片来源"
			)
		}
	},
	aiButton {
		@Composable
		override fun invoke() {
			Icon(
				M.b_2.b(),
				"AI",
				modifier = Modifier.size(20.dp),
				tint = MaterialTheme.colorScheme.onSurfaceVariant
			)
		}
	},
	recordingStatus {
		@Composable
		override fun invoke() {
			// The Row centers its children using this alignment value. In the dot's modifier
			// chain, clip comes before background, so the fill is cut to a 10.dp circle rather
			// than drawn as a square.
			val alignment = d0.b_2.m
			val dotColor = ColorTokens.red
			Row(verticalAlignment = alignment) {
				Box(
					modifier = Modifier
						.size(10.dp)
						.clip(CircleShape)
						.background(dotColor)
				)
				// Fixed 8.dp gap between the dot and the text.
				Spacer(modifier = Modifier.width(8.dp))
				Text(
					"正在录音"
				)
			}
		}
	},
	searchButton {
		@Composable
		override fun invoke() {
			Icon(
				M.a_2.t(),
				"Search",
				modifier = Modifier.size(22.dp),
				tint = MaterialTheme.colorScheme.onSurfaceVariant
			)
		}
	},
	closeSearchButton {
		@Composable
		override fun invoke() {
			Icon(
				M.b_2.d(),
				"Close",
				modifier = Modifier.size(20.dp),
				tint = MaterialTheme.colorScheme.onSurfaceVariant
			)
		}
	},
	sendButton {
		@Composable
		override fun invoke() {
			Icon(
				M.c_2.t(),
				"Send",
				modifier = Modifier.size(18.dp),
				tint = LocalIconTint.current
			)
		}
	},
	closeMenuButton {
		@Composable
		override fun invoke() {
			// The Box has no modifier, so it wraps the 22.dp icon. contentAlignment only matters
			// when the parent's minimum constraints make the Box larger than the icon.
			Box(
				contentAlignment = d0.b_2.g,
				content = {
					Icon(
						M.c_2.o(),
						"Close Menu",
						modifier = Modifier.size(22.dp),
						tint = LocalIconTint.current
					)
				}
			)
		}
	},
	cancelButton {
		@Composable
		override fun invoke() {
			Icon(
				M.b_2.d(),
				"取消",
				tint = MaterialTheme.colorScheme.onSurface
			)
		}
	},
	selectAllButton {
		@Composable
		override fun invoke() {
			Icon(
				M.b_2.o(),
				"全选",
				tint = LocalIconTint.current
			)
		}
	},
	inputFieldBackground {
		@Composable
		override fun invoke() {
			// Padding is applied before size, so the 10.dp above and 8.dp below sit outside a
			// 44-by-4.dp bar, for 22.dp of total height. CircleShape on a 4.dp-tall box rounds
			// both ends fully. inputBackground draws the same bar.
			Box(
				modifier = Modifier
					.padding(top = 10.dp, bottom = 8.dp)
					.size(44.dp, 4.dp)
					.clip(CircleShape)
					.background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.35f))
			)
		}
	},
	recordingIndicator {
		@Composable
		override fun invoke() {
			val alignment = d0.b_2.m
			// The layout is the same as recordingStatus, a 10.dp circle, an 8.dp gap and the same
			// text; only the dot's color source differs.
			Row(verticalAlignment = alignment) {
				// The dot uses a fixed packed ARGB value instead of the ColorTokens.red
				// used by recordingStatus.
				Box(
					modifier = Modifier
						.size(10.dp)
						.clip(CircleShape)
						.background(Color(4293874512))
				)
				Spacer(modifier = Modifier.width(8.dp))
				Text(
					"正在录音"
				)
			}
		}
	},
	topBackButton {
		@Composable
		override fun invoke() {
			Icon(
				a.a_2.e0(),
				"返回",
				modifier = Modifier.size(22.dp),
				tint = MaterialTheme.colorScheme.onSurface
			)
		}
	},
	topAiButton {
		@Composable
		override fun invoke() {
			Icon(
				M.b_2.b(),
				"AI",
				modifier = Modifier.size(20.dp),
				tint = MaterialTheme.colorScheme.onSurfaceVariant
			)
		}
	},
	moreButton {
		@Composable
		override fun invoke() {
			Icon(
				Icons.Rounded.MoreHoriz,
				"更多",
				modifier = Modifier.size(22.dp),
				tint = MaterialTheme.colorScheme.onSurfaceVariant
			)
		}
	},
	dividerLine {
		@Composable
		override fun invoke() {
			// A narrower, fainter bar than inputFieldBackground: 32 by 4.dp at 30% alpha, with
			// 10.dp above and below, for 24.dp of total height.
			Box(
				modifier = Modifier
					.padding(vertical = 10.dp)
					.size(32.dp, 4.dp)
					.clip(CircleShape)
					.background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.3f))
			)
		}
	},
	closeLabel {
		@Composable
		override fun invoke() {
			Icon(
				M.b_2.d(),
				"关闭",
				tint = MaterialTheme.colorScheme.onSurfaceVariant
			)
		}
	},
	importantLabel {
		@Composable
		override fun invoke() {
			Text(
				"重要"
			)
		}
	},
	urgentLabel {
		@Composable
		override fun invoke() {
			Text(
				"紧急"
			)
		}
	},
	reminderButton {
		@Composable
		override fun invoke() {
			// The tint is ColorTokens.darkSecondary, a fixed token that follows neither the color
			// scheme nor LocalIconTint.
			Icon(
				M.a_2.q(),
				"提醒",
				modifier = Modifier.size(20.dp),
				tint = ColorTokens.darkSecondary
			)
		}
	},
	editButton {
		@Composable
		override fun invoke() {
			Icon(
				M.a_2.l(),
				"编辑",
				modifier = Modifier.size(20.dp),
				tint = LocalIconTint.current
			)
		}
	},
	deleteButton {
		@Composable
		override fun invoke() {
			// Drawn at 70% opacity of ColorTokens.red, unlike the full-strength tints elsewhere.
			val color = ColorTokens.red
			Icon(
				M.c_2.j(),
				"删除",
				modifier = Modifier.size(20.dp),
				tint = color.copy(alpha = 0.7f)
			)
		}
	},
	deleteNoteTitle {
		@Composable
		override fun invoke() {
			Text(
				"删除笔记"
			)
		}
	},
	deleteConfirmText {
		@Composable
		override fun invoke() {
			Text(
				"确定要删除这条笔记吗？"
			)
		}
	},
	inputBackground {
		@Composable
		override fun invoke() {
			Box(
				modifier = Modifier
					.padding(top = 10.dp, bottom = 8.dp)
					.size(44.dp, 4.dp)
					.clip(CircleShape)
					.background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.35f))
			)
		}
	},
	defaultBackButton {
		@Composable
		override fun invoke() {
			// Renders the same icon, description and tint as backIcon, at the default size.
			Icon(
				a.a_2.e0(),
				"返回",
				tint = MaterialTheme.colorScheme.onSurface
			)
		}
	};

	@Composable
	abstract operator fun invoke()
}
