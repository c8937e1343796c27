package np.com.njs.autophotos.activities;

import android.view.ViewGroup;

import activities.RotateImageActivity;

import ads.BannerAdLoader;

import res.Ids;

import np.com.njs.autophotos.IapController;

public class PhotoStraightenActivity extends RotateImageActivity {
   private BannerAdLoader adLoader;

   @Override
   protected void loadContent() {
      // Builds the ad loader only once; repeated loadContent calls return early.
      if(this.adLoader != null) {
         return;
      }

      ViewGroup group = (ViewGroup)this.findViewById(Ids.straightenContainer);

      try {
         this.adLoader = new BannerAdLoader(group, IapController.isProUser());
         this.adLoader.load();
      } catch (Exception e) {
         ;
      }

   }

   @Override
   protected Class getTargetActivity() {
      return PhotoCropActivityActivity.class;
   }


   @Override
   protected void onDestroy() {
      // adLoader is null if creation failed or loadContent never ran.
      try {
         this.adLoader.release();
      } catch (Exception e) {
         ;
      }

      super.onDestroy();
   }
}
