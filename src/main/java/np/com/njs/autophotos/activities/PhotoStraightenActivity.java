package np.com.njs.autophotos.activities;

import android.view.ViewGroup;

import activities.RotateImageActivity;

import ads.BannerAdLoader;

import res.Ids;

import np.com.njs.autophotos.IapController;

public class PhotoStraightenActivity extends RotateImageActivity {
   private BannerAdLoader straightenView;

   @Override
   protected void loadContent() {
      // Builds the view only once; repeated loadContent calls return early.
      if(this.straightenView != null) {
         return;
      }

      ViewGroup group = (ViewGroup)this.findViewById(Ids.straightenContainer);

      try {
         this.straightenView = new BannerAdLoader(group, IapController.isProUser());
         this.straightenView.load();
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
      // straightenView is null if creation failed or loadContent never ran.
      try {
         this.straightenView.release();
      } catch (Exception e) {
         ;
      }

      super.onDestroy();
   }
}
