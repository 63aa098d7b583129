package navigation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.flash.ui.MainScreenLambda
import app.notes.ui.LifecycleEventHandler
import app.sync2.NotesViewModel
import app.sync2.SyncViewModel
import app.sync2.TodoViewModel
import app.ui.AiSettingsPage
import app.ui.ScreenHost
import app.ui.SyncSettingsPage
import app.ui.screen
import com.ralvavo.MainActivity
import components.StateUtils

/** The routes the app navigates between: the home screen, the settings pages and the licences. */
@Composable
fun NavigationContent(navController: NavHostController, activity: MainActivity) {
    // Each viewModel(activity) call returns the activity-scoped instance, so the home and settings
    // routes read and change the same state.
    val notes: NotesViewModel = viewModel(activity)
    val todos: TodoViewModel = viewModel(activity)
    val sync: SyncViewModel = viewModel(activity)
    val settings = activity.mainViewModel
    // Sync starts with the app and is queued when the app goes to the background; coming back
    // schedules the periodic sync again (FlashLambda's last kind; the observer is
    // LifecycleEventHandler kind 0).
    val owner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner: if the owner changes, the old observer is removed and sync is
    // started and requested again for the new one.
    DisposableEffect(owner) {
        sync.startSync()
        sync.requestSync(false, false)
        val observer = LifecycleEventHandler(0, sync)
        owner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops it from reacting to lifecycle events after this
        // content leaves composition.
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
    NavHost(navController, startDestination = "home") {
        composable("home") {
            // The home content receives two navigation callbacks, one for the settings route and
            // one for the licences route.
            StateUtils.appContent({ navController.navigate("settings") }, { navController.navigate("licenses") }, notes, todos, sync, settings)
        }
        composable("settings") {
            // The settings page can navigate to any route string it passes, such as
            // "settings/sync"; popping returns to whatever was below it.
            ScreenHost.screen({ navController.popBackStack() }, { navController.navigate(it) }, notes, settings, sync)
        }
        // Each sub-page is wrapped in SettingsPage, so its back arrow pops to the settings route.
        composable("settings/ai") { SettingsPage("AI 设置", navController) { AiSettingsPage(settings) } }
        composable("settings/stt") { SettingsPage("语音识别", navController) { components.SpeechSettingsContent(settings) } }
        composable("settings/sync") { SettingsPage("同步", navController) { SyncSettingsPage(sync) } }
        composable("licenses") {
            // The licence list is rendered from OPEN_SOURCE_COMPONENTS inside the same page frame.
            SettingsPage("开源许可", navController) { MainScreenLambda(3, OPEN_SOURCE_COMPONENTS)() }
        }
    }
}

/** A settings page: a top bar with its title and a back arrow, then its content. */
@Composable
fun SettingsPage(title: String, navController: NavHostController, content: @Composable () -> Unit) =
    SettingsPage(title, { navController.popBackStack() }, content)

/** A settings page whose back arrow runs [onBack]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsPage(title: String, onBack: () -> Unit, content: @Composable () -> Unit) {
    // The scaffold's padding is applied first so the content clears the top bar, then a 16 dp
    // horizontal margin is added.
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    // "返回" is the icon's content description, which accessibility services read
                    // out.
                    Icon(Icons.AutoMirrored.Rounded.ArrowBack, "返回")
                }
            },
        )
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) { content() }
    }
}

/** The open-source components this build ships, as (name, what it is, licence). */
val OPEN_SOURCE_COMPONENTS = listOf(
    Triple("Jetpack Compose", "界面框架", "Apache-2.0"),
    Triple("AndroidX Room", "本地数据库", "Apache-2.0"),
    Triple("AndroidX WorkManager", "后台同步任务", "Apache-2.0"),
    Triple("AndroidX Navigation", "页面导航", "Apache-2.0"),
    Triple("AndroidX Glance", "桌面小组件", "Apache-2.0"),
    Triple("AndroidX Security Crypto", "加密存储", "Apache-2.0"),
    Triple("OkHttp", "网络请求", "Apache-2.0"),
    Triple("Gson", "JSON 解析", "Apache-2.0"),
    Triple("Coil", "图片加载", "Apache-2.0"),
    Triple("Kotlin Coroutines", "协程", "Apache-2.0"),
)
