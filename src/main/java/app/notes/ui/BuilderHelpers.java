/*
 * Static wrappers that each apply one fixed setting to a platform builder or layout params object
 * passed in. The settings cover job importance and required network, StrongBox-backed key
 * generation, fallback line spacing for text layout, and display cutout mode. Nothing here checks
 * the Android version, so callers must guard these calls on older platforms.
 */
package app.notes.ui;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.security.keystore.KeyGenParameterSpec;
import android.text.StaticLayout;
import android.view.WindowManager;

public abstract class BuilderHelpers {
   public static void setImportantWhileForeground(JobInfo.Builder builder) {
      builder.setImportantWhileForeground(true);
   }

   public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest request) {
      builder.setRequiredNetwork(request);
   }

   public static void setStrongBoxBacked(KeyGenParameterSpec.Builder builder) {
      builder.setIsStrongBoxBacked(true);
   }

   public static void setUseLineSpacingFromFallbacks(StaticLayout.Builder builder, boolean useFallbacks) {
      builder.setUseLineSpacingFromFallbacks(useFallbacks);
   }

   // Short-edges cutout mode
   public static void setCutoutModeShortEdges(WindowManager.LayoutParams params) {
      params.layoutInDisplayCutoutMode = 1;
   }

   // Always cutout mode
   public static void setCutoutModeAlways(WindowManager.LayoutParams params) {
      params.layoutInDisplayCutoutMode = 3;
   }
}
