/*
 * Application subclass whose onCreate stores itself as the shared instance and runs the startup
 * hooks in order. It then builds the helper when storage allows and wraps the default crash
 * handler so crashes are logged and reported first. initialize fills the static PhotoFiles paths
 * once. clearCache deletes those files and the temp and work directory contents, raising the
 * clearing flag for other code to read.
 */
package h3;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import h1.Initializer;
import n3.AppHelper;
import n3.ErrorReporter;
import n3.Logger;
import n3.Storage;
import p3.ImageHolder;

public class MakerApplication extends Application {
   public static String pendingKey;
   public static Uri pendingUri;
   private static MakerApplication instance;
   public static boolean readyFlag;
   private static Thread.UncaughtExceptionHandler defaultHandler;
   public static boolean pausedFlag;
   public static boolean enabledFlag;
   public static String mode = "none";
   static String warning = "HELLO, DEVELOPER! THIS WARNING IS KEPT HERE INTENTIONALLY TO TELL YOU THAT REVERSE ENGINEERING THIS APP IS A CRIMINAL OFFENCE. THIS APP, ITS SOURCE CODE AND ASSETS ARE PROTECTED BY INTERNATIONAL COPYRIGHT LAWS.";
   public boolean initialized = false;
   protected AppHelper helper;
   private static String webUrl;
   private boolean clearing = false;
   public ArrayList sourceList = new ArrayList();
   public ArrayList cropList = new ArrayList();

   public static abstract class PhotoFiles implements Serializable {
      public static File sourceFile;
      public static File straightenedFile;
      public static File croppedFile;
      public static File enhancedFile;
      public static File borderBgFile;
      public static File idFile;
   }

   public static void setWebUrl(String url) {
      webUrl = url;
   }

   /**
    * Before onCreate has stored the instance, each call returns a new object that is not stored.
    */
   public static synchronized MakerApplication getInstance() {
      if (instance == null) {
         return new MakerApplication();
      }
      return instance;
   }

   public AppHelper getHelper() {
      return this.helper;
   }

   /**
    * Synchronized together with the flag check, so once initFiles succeeds, later calls return at
    * once.
    */
   public synchronized void initialize() {
      if (this.initialized) {
         return;
      }
      try {
         // Never runs; lets the IOException handler below compile.
         if (false) {
            throw (IOException) null;
         }
         initFiles();
         this.initialized = true;
      } catch (IOException ex) {
         ErrorReporter.report(ex);
         this.initialized = false;
      }
   }

   @Override
   public void onCreate() {
      super.onCreate();
      instance = this;
      Initializer.init(this);
      Setup.run(this);
      Logger.init(this);
      Registry.register(this);
      ensureHelper();
      // Captured only if unset, so a repeated onCreate never records its own wrapper as the
      // handler to delegate to.
      if (defaultHandler == null) {
         defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      }
      Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
         @Override
         public void uncaughtException(Thread t, Throwable e) {
            Logger.log("Crashed: " + e.getMessage());
            ErrorReporter.flush(MakerApplication.this.getApplicationContext());
            Throwable ex = new Exception("UNHANDLED\n" + e.getMessage() + "\n" + Logger.getLog(MakerApplication.this.getApplicationContext()));
            ex.setStackTrace(e.getStackTrace());
            ErrorReporter.report(ex);
            // Delegates to the earlier handler, so its normal crash handling still runs after
            // reporting.
            MakerApplication.defaultHandler.uncaughtException(t, e);
         }
      });
      Log.v("WARNING", warning);
   }

   /**
    * Each call maps the work files to the same fixed names in the work directory, while idFile
    * gets a fresh name from Storage.makeSuffix in the output directory.
    */
   public void initFiles() {
      PhotoFiles.sourceFile = new File(Storage.getWorkDir(getApplicationContext()), "photomaker-source.dat");
      PhotoFiles.straightenedFile = new File(Storage.getWorkDir(getApplicationContext()), "photomaker-straightened.dat");
      PhotoFiles.croppedFile = new File(Storage.getWorkDir(getApplicationContext()), "photomaker-cropped.png");
      PhotoFiles.enhancedFile = new File(Storage.getWorkDir(getApplicationContext()), "photomaker-enhanced.png");
      PhotoFiles.borderBgFile = new File(Storage.getWorkDir(getApplicationContext()), "photomaker-border-bg.png");
      PhotoFiles.idFile = new File(Storage.getOutputDir(), "ID_" + Storage.makeSuffix(false) + ".png");
   }

   public boolean isClearing() {
      return this.clearing;
   }

   /**
    * Returns early when storage is unavailable, so helper may stay null and getHelper may then
    * return null.
    */
   public void ensureHelper() {
      if (!Storage.isAvailable(this)) {
         return;
      }
      if (this.helper == null) {
         this.helper = new AppHelper(this);
      }
      if (this.helper.getState() == null) {
         this.helper.initState();
      }
   }

   /**
    * The clearing flag stays set until resetClearing is called. idFile is not deleted. If
    * initFiles never ran, the null fields make the first delete throw, and the empty catch skips
    * to the directory sweep.
    */
   public void clearCache() {
      this.clearing = true;
      try {
         ImageHolder.current = null;
         PhotoFiles.sourceFile.delete();
         PhotoFiles.straightenedFile.delete();
         PhotoFiles.croppedFile.delete();
         PhotoFiles.enhancedFile.delete();
         PhotoFiles.borderBgFile.delete();
      } catch (Exception e) {
      }
      try {
         // listFiles gives null for a missing directory, which throws in the loop and ends the
         // sweep early. Only direct entries are removed, so non-empty subdirectories stay.
         File[] temps = Storage.getTempDir(getApplicationContext()).listFiles();
         for (File f : temps) {
            f.delete();
         }
         File[] files = Storage.getWorkDir(getApplicationContext()).listFiles();
         for (File f2 : files) {
            f2.delete();
         }
      } catch (Exception e2) {
      }
   }

   public void initButton() {
      Buttons.init(this);
   }

   public void resetClearing() {
      this.clearing = false;
   }
}
