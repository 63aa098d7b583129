/*
 * Sets up the app's single Compose screen: it turns on edge-to-edge drawing, asks for notification
 * permission on Android 13 and later, calls AppSync2.init, starts runInitialSync on a background
 * coroutine, and then shows MainScreen without waiting for that sync.
 */
package com.ralvavo

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.flash.ui.MainScreen
import sync.AppSync2
import sync.runInitialSync
import app.sync2.SettingsViewModel
import app.sync2.SyncViewModel

// ============================================================
// 主界面（单 Compose 入口）
// ============================================================
class MainActivity : ComponentActivity() {

    /**
     * Both view models are created lazily on first access, are scoped to this activity and are
     * kept across configuration changes.
     */
    val mainViewModel: SettingsViewModel by viewModels()
    val sharedViewModel: SyncViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 现代化 Edge-to-Edge 实现，调整窗口属性以支持沉浸式体验
        enableEdgeToEdge()

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // check and the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1001)
            }
        }

        AppSync2.init(this)

        // The IO dispatcher keeps the sync off the main thread, and lifecycleScope cancels it if
        // the activity is destroyed. AppSync2.init has already returned on the main thread before
        // this starts.
        lifecycleScope.launch(Dispatchers.IO) {
            runInitialSync(this@MainActivity)
        }

        setContent {
            MainScreen()
        }
    }
}
