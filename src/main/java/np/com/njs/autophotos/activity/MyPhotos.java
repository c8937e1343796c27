/*
 * Shows the user's saved photos in a grid and handles what is done with them: single-photo actions
 * from an options dialog, multi-selection for combining or deleting, a step-by-step tutorial
 * overlay, and the results coming back from the editing, printing and background screens. The
 * grid's data lives in the static Controller.photos list, which the adapter shares, while
 * Controller.photoFiles holds the checked PhotoItems. hasSelection records whether that list is
 * non-empty and decides whether a tap opens the options dialog. onResume reloads the grid and
 * empties the selection, onPause cancels loading and recycles thumbnails, and child screens report
 * back by request code in onActivityResult.
 */
package np.com.njs.autophotos.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import np.com.njs.autophotos.AppFiles;
import np.com.njs.autophotos.AppGlobals;
import np.com.njs.autophotos.AppState;
import np.com.njs.autophotos.Controller;
import np.com.njs.autophotos.R;
import np.com.njs.autophotos.adapter.PhotoGridAdapter;
import np.com.njs.autophotos.extras.BgActivity;
import np.com.njs.autophotos.extras.PhotoPrintAdvanced;
import np.com.njs.autophotos.iap.IapProducts;
import np.com.njs.autophotos.snips.SnipPhotoPrint;
import np.com.njs.autophotos.util.AnimationUtil;
import np.com.njs.autophotos.util.AppUtils;
import np.com.njs.autophotos.util.PhotoItem;
import np.com.njs.autophotos.util.UriUtil;

public class MyPhotos extends BaseActivity {
	
	/**
	 * Set when a photo is tapped or a capture or pick returns, and read by openFlipRotate, so it
	 * must be set before that call.
	 */
	String photoPath = "";// a Path to whichever photo selected by the user
	/**
	 * Raw list of File objects: sortPhotoFiles orders it, and buildPhotoList turns entry w into
	 * the PhotoItem at position w, so any element that is not a File fails the cast there.
	 */
	ArrayList photoFiles = new ArrayList<File>();// an ArrayList for storing
													// different photo files
	
	private boolean hasSelection = false;
	/**
	 * Checked first by onBackPressed, so while the overlay is up, Back closes it instead of
	 * changing the selection or leaving.
	 */
	boolean tutorialActive = false;
	
	/**
	 * Thumbnail edge as a third of the screen width using integer division; for example, 1080
	 * gives 360 and 1081 also gives 360. It is computed once when the class is initialised, so a
	 * later change to screenWidth does not update it.
	 */
	public static int thumbSize = AppGlobals.screenWidth / 3;
	
	
	/**
	 * Filled by ButterKnife.bind in onCreate and null before it, so no method that touches these
	 * views may run earlier.
	 */
	@Bind(R.id.myphotos_grid) GridView gridView;
	@Bind(R.id.myphotos_header) RelativeLayout header;
	@Bind(R.id.text_header) TextView activityTitle;
	@Bind(R.id.button_forward) Button aboutButton;
	@Bind(R.id.myphotos_options) LinearLayout multiOptions;
	@Bind(R.id.myphotos_btn_delete) Button multiDelete;
	@Bind(R.id.myphotos_btn_combine) Button multiCombine;
	@Bind(R.id.tutorial) RelativeLayout tutHolder;
	@Bind(R.id.tut_hand) ImageView tutHand;
	@Bind(R.id.tut_button) Button tutButton;
	@Bind(R.id.tut_text) TextView tutText;
	@Bind(R.id.tut_thumb) ImageView tutThumb;
	
	/**
	 * Recreated on every loadPhotoList; setPhotoChecked and onBackPressed call
	 * notifyDataSetChanged on it, which needs a load to have happened first.
	 */
	PhotoGridAdapter adapter;
	/**
	 * Kept so onPause can cancel a load that is still in progress.
	 */
	PhotoListTask loadTask;
	
	
	/**
	 * Opens the photo in an external viewer app, as chosen by user
	 */
	private void viewPhoto(Uri uri){
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setAction(Intent.ACTION_VIEW);
		view.setDataAndType(uri, "image/*");
		startActivity(view);
	}
	
	
	/**
	 * Shares the file through a file Uri built from the item's path, adds a subject and a text
	 * naming the app, and lets the user choose the receiving app.
	 */
	private void sharePhoto(PhotoItem photoItem){
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoItem.getPath())));
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_placeholder_new_photo));
		share.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.app_placeholder_share_photo), getString(R.string.app_name)));
		startActivity(Intent.createChooser(share, getString(R.string.common_share)));
	}
	
	
	/**
	 * Copies the photo to a temporary file and opens it in BgActivity,
	 * or shows the purchase info if the feature is not owned.
	 * @param photoItem the photo to edit
	 */
	private void editWithBackground(PhotoItem photoItem){
		
		// The photo is copied so BgActivity works on a temporary file. Request code 221976 brings
		// control back to onActivityResult, which deletes that copy when the result is not OK and
		// then clears temporary files.
		if(isPurchased(IapProducts.background)){
			try{
				File tempBgFile = AppUtils.createTempFile(".jpg");
				AppUtils.copy(new FileInputStream(new File(photoItem.getPath())), new FileOutputStream(tempBgFile));
				Intent result = new Intent(this, BgActivity.class);
				result.putExtra("bg_file_path", tempBgFile.getAbsolutePath());
				startActivityForResult(result, 221976);
			}
			catch(IOException e){
				// Any IOException from creating or copying the file is reported as lack of space,
				// with a single button that only closes the dialog.
				AlertDialog sorry = new AlertDialog.Builder(this)
						.setMessage(R.string.error_insufficient_space)
						.setPositiveButton(R.string.common_cancel, null)
						.create();
				sorry.show();
			}
		}
		else{
			showProInfo(this, R.drawable.info_bg, IapProducts.background, getString(R.string.youtube_bg_simple));
		}
	}
	
	
	private void runPhotoTask(String path){
		PhotoPathTask task = new PhotoPathTask(this, this, path, 1);
		task.execute("");
	}
	
	
	/**
	 * The flag defaults to true in isMyPhotosHintUnused, so the tutorial opens on every onCreate
	 * until this stores false.
	 */
	final void dismissMyPhotosHint(){
		PreferenceManager.getDefaultSharedPreferences(this)
				.edit()
				.putBoolean("myphotos_unused", false)
				.apply();
	}
	
	
	private boolean isMyPhotosHintUnused(){
		return PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("myphotos_unused", true);
	}
	
	
	final void dismissHowToPrintHint(){
		PreferenceManager.getDefaultSharedPreferences(this)
				.edit()
				.putBoolean("howtoprint_unused", false)
				.apply();
	}
	
	
	private boolean isHowToPrintHintUnused(){
		return PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("howtoprint_unused", true);
	}
	
	
	/**
	 * Shows only while the flag read by isHowToPrintHintUnused is true. The OK button leaves the
	 * flag unchanged, so the dialog appears again on the next onCreate.
	 */
	private void showHowToPrintDialog(){
		
		if(isHowToPrintHintUnused()){
			LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout customView = (LinearLayout) li.inflate(
					R.layout.custom_howtoprint, null, false);
			
			AlertDialog r = new AlertDialog.Builder(this)
					.setView(customView)
					.setPositiveButton(R.string.common_ok, null)
					.setNegativeButton(R.string.myphotos_howtoprint_never, new HowToPrintNeverListener(this))
					.create();
			r.show();
		}
	}
	
	
	private void setupHeader(){
		activityTitle.setText(R.string.myphotos_title);
		aboutButton.setText(R.string.rate_btn_review);
		aboutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
	}
	
	
	/**
	 * A new empty list replaces Controller.photos before the adapter is built on it, so the grid
	 * starts empty, and the adapter and the shared list remain the same object for later clears
	 * and adds.
	 */
	final void loadPhotoList(){
		Controller.photos = new ArrayList<>();
		adapter = new PhotoGridAdapter(this, R.layout.custom_gridview, Controller.photos);
		gridView.setAdapter(adapter);
		
		loadTask = new PhotoListTask(this);
		loadTask.execute();
	}
	
	
	/**
	 * FlipRotate receives the file through the static AppFiles.editFile rather than the intent, so
	 * photoPath must already hold the path; the result arrives as request code 3363154.
	 */
	final void openFlipRotate(){
		Intent flipRotate = new Intent(MyPhotos.this, FlipRotate.class);
		AppFiles.editFile = new File(photoPath);
		startActivityForResult(flipRotate, 3363154);
	}
	
	
	/**
	 * Recycled bitmaps can no longer be drawn; onResume replaces the list through loadPhotoList
	 * before the grid is shown again.
	 */
	private void recycleBitmaps(){
		
		for(PhotoItem each:(ArrayList<PhotoItem>)Controller.photos){
			if(each.getBitmap() != null){
				each.getBitmap().recycle();
			}
		}
	}
	
	
	/**
	 * Collects the paths of the checked items in the order they were checked (checking B then A
	 * sends [B, A]) and starts printing with the current paper size and an empty output path; the
	 * result returns as 221975.
	 */
	private void printSelected(){
		
		String[] inputPaths = new String[Controller.photoFiles.size()];
		for(int g = 0; g < Controller.photoFiles.size(); g++){
			inputPaths[g] = ((PhotoItem)Controller.photoFiles.get(g)).getPath();
		}
		Intent print = new Intent(this, PhotoPrintAdvanced.class);
		print.setType("image/*");
		print.putExtra("file_paths", inputPaths);
		print.putExtra("paper_width", AppState.paperWidth);
		print.putExtra("paper_height", AppState.paperHeight);
		print.putExtra("output_path", "");
		startActivityForResult(print, 221975);
	}
	
	
	/**
	 * Returns false for an empty list without sorting, and true after ordering the files with
	 * PhotoNameComparator.
	 */
	final boolean sortPhotoFiles(){
		
		if(photoFiles.size() == 0){
			return false;
		}
		
		Collections.sort(photoFiles, new PhotoNameComparator(this));
		return true;
	}
	
	
	/**
	 * Clears the shared list in place, which keeps the adapter's reference valid, then adds one
	 * PhotoItem per file with its index as position; for example, three files become positions 0,
	 * 1 and 2.
	 */
	final void buildPhotoList(){
		Controller.photos.clear();
		for(int w = 0; w < photoFiles.size(); w++){
			PhotoItem aPhotoItem = new PhotoItem();
			aPhotoItem.setPath(((File)photoFiles.get(w)).getAbsolutePath());
			aPhotoItem.setUri(Uri.fromFile(new File(aPhotoItem.getPath())));
			aPhotoItem.setName(((File)photoFiles.get(w)).getName());
			aPhotoItem.setPosition(w);
			Controller.photos.add(aPhotoItem);
		}
	}
	
	
	/**
	 * Each tutorial step swaps the picture and text and rebinds tutButton to that step's listener,
	 * so the same button advances through the steps.
	 */
	final void showCombineTutorial(){
		tutThumb.setImageResource(R.drawable.tut_myphotos_combine);
		tutText.setText(R.string.tut_myphotos_combine);
		tutButton.setOnClickListener(new TutorialCombineListener(this));
	}
	
	
	final void showProTutorial(){
		tutThumb.setImageResource(R.drawable.tut_myphotos_pro);
		tutText.setText(R.string.tut_myphotos_pro);
		tutButton.setOnClickListener(new TutorialProListener(this));
	}
	
	
	final void showSelectTutorial(){
		
		tutThumb.setImageResource(R.drawable.tut_myphotos_select);
		tutText.setText(R.string.tut_myphotos_check);
		tutButton.setText(R.string.common_gotit);
		tutButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_done, 0, 0, 0);
		tutButton.setOnClickListener(new TutorialCheckListener(this));
	}
	

	/**
	 * While any photo is checked, a tap does not open the dialog and only refreshes the selection
	 * bar. The order of itemList is the order of the indices that PhotoOptionsListener receives.
	 */
	public void showPhotoOptions(final PhotoItem item){
		
		if(!hasSelection){
			photoPath = item.getPath();
			CharSequence[] itemList = {getString(R.string.myphotos_print),
					getString(R.string.common_view_gallery), getString(R.string.common_edit_again),
					getString(R.string.helper_button_bg), getString(R.string.common_share_photo)};
			new AlertDialog.Builder(this)
					.setItems(itemList, new PhotoOptionsListener(this, item)).create().show();
		}
		else{
			updateSelectionUi();
		}
	}
	

	/**
	 * Unchecking is always allowed, but checking needs the combine purchase. Without it, the item
	 * is reset to unchecked, the single-photo dialog opens and the purchase info is shown.
	 */
	public void setPhotoChecked(PhotoItem item, boolean isChecked){
		
		if(!isChecked || isPurchased(IapProducts.combine)){
			item.setChecked(isChecked);
			if(isChecked){
				// The contains checks keep an item from being added twice and rely on PhotoItem's
				// equality.
				if(!Controller.photoFiles.contains(item)){
					Controller.photoFiles.add(item);
				}
			}
			else{
				if(Controller.photoFiles.contains(item)){
					Controller.photoFiles.remove(item);
				}
			}
			adapter.notifyDataSetChanged();
			updateSelectionUi();
		}
		else{
			Log.d("BUG", "Notpro! ischecked: " + isChecked + ", itemname:" + item.getName());
			item.setChecked(false);
			adapter.notifyDataSetChanged();
			showPhotoOptions(item);
			onClickInfo(getCurrentFocus());
		}
	}
	

	/**
	 * hasSelection is assigned only here, so it reflects the selection as of the last call.
	 */
	public void updateSelectionUi(){
		
		if(Controller.photoFiles.size() == 0){
			multiOptions.setVisibility(View.GONE);
			hasSelection = false;
		}
		else{
			multiOptions.setVisibility(View.VISIBLE);
			hasSelection = true;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// Each case matches the request code of the screen that returned; codes not listed reach
		// default and are ignored.
		switch(requestCode){
			// Image Capture Finished
			case 3363152:
				if(resultCode == RESULT_OK){
					try{
						// The capture screen reports the saved path in the result's action, which
						// is then opened for flipping and rotating. Any exception, including one
						// from null data, shows an error dialog.
						photoPath = data.getAction();
						AppUtils.log("PP", "Captured as: " + photoPath);
						openFlipRotate();
					}
					catch(Exception e){
						AlertDialog noPhoto = new AlertDialog.Builder(this)
								.setMessage(R.string.error_could_not_take_photo)
								.setNeutralButton(R.string.common_ok, null)
								.create();
						noPhoto.show();
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(this, R.string.error_could_not_take_photo, Toast.LENGTH_LONG).show();
				}
				break;
				// Image Picking Finished
				case 3363153:
					if(resultCode == RESULT_OK){
						Uri photoUri = data.getData();
						try{
							photoPath = UriUtil.getPath(this, photoUri);
							AppUtils.log("PP", "Chosen photo: " + photoPath);
							openFlipRotate();
						}
						catch(Exception e){
							Toast.makeText(this, R.string.error_photo_unusable, Toast.LENGTH_SHORT).show();
						}
					}
					break;
					// From FlipRotate
					case 3363154:
						// Only the result code 3363157 reloads the grid; any other result leaves
						// it as it was.
						if(resultCode == 3363157){
							loadPhotoList();
						}
						break;
							// From PhotoPrint
							case 221975:
								if(resultCode == RESULT_OK){
									// Back runs first: with a selection it unchecks everything and
									// hides the bar, and without one it clears Controller and
									// finishes. The grid is then reloaded.
									onBackPressed();
									loadPhotoList();
								}
								break;
								// From SnipPhotoPrint
								case 3363158:
									if(resultCode == RESULT_OK){
										printSelected();
									}
									break;
										// Photo path returned
										case 3363161:
											if(resultCode == RESULT_OK){
												Bundle extras = data.getExtras();
												String photoFilePath = extras.getString("photo-path");
												runPhotoTask(photoFilePath);
											}
											break;
													// Photo chosen
													case 221977:
														if(resultCode == RESULT_OK){
															Toast.makeText(this, R.string.common_done, Toast.LENGTH_SHORT).show();
															
															try{
																photoPath = UriUtil.getPath(this, data.getData());
																AppUtils.log("PP", "Chosen photo: " + photoPath);
																openFlipRotate();
															}
															catch(Exception e){
																Toast.makeText(this, R.string.error_photo_unusable, Toast.LENGTH_SHORT).show();
															}
														}
														else{
															Toast.makeText(this, R.string.error_could_not_take_photo, Toast.LENGTH_LONG).show();
														}
														break;
														// From BgActivity
														case 221976:
															// Without result data nothing is done, not even the
															// temporary-file cleanup. With data, OK reloads the
															// grid and any other result deletes the copy named
															// in bg_file_path.
															if(data != null){
																if(resultCode == RESULT_OK){
																	loadPhotoList();
																}
																else{
																	String tempPath = data.getStringExtra("bg_file_path");
																	File tempFile = new File(tempPath);
																	tempFile.delete();
																}
																AppUtils.clearTempFiles(this);
															}
															break;
															default:
																
																break;
		}
	}
	
	
	/**
	 * Back works in layers: it first closes the tutorial, then drops a selection, and only when
	 * there is neither does it clear Controller and leave. onResume finishes at once when
	 * Controller reports that it was cleared.
	 */
	@Override
	public void onBackPressed(){
		if(tutorialActive){
			onClickClose(getCurrentFocus());
		}
		else if(hasSelection){
			Controller.photoFiles.clear();
			for(PhotoItem item:(ArrayList<PhotoItem>)Controller.photos){
				item.setChecked(false);
			}
			adapter.notifyDataSetChanged();
			updateSelectionUi();
		}
		else{
			Controller.getInstance().clear();
			super.onBackPressed();
			finish();
		}
	}
	
	
	/**
	 * CloseDelayRunnable is posted for the same 500 ms as the fade-out, so it runs once the
	 * overlay has faded.
	 */
	@OnClick(R.id.tut_close)
	public void onClickClose(View view){
		new Handler().postDelayed(new CloseDelayRunnable(this), 500L);
		tutHolder.startAnimation(AnimationUtil.fadeOut(500L));
		
		if(!isPurchased(IapProducts.background)){
			showProInfo(this, R.drawable.info_myphotos, IapProducts.combine, getString(R.string.youtube_combine));
		}
	}
	
	
	/**
	 * An OK result under request code 3363158 leads to printSelected with the checked photos.
	 */
	@OnClick(R.id.myphotos_btn_combine)
	public void onClickCombine(View view){
		startActivityForResult(new Intent(this, SnipPhotoPrint.class), 3363158);
	}
	
	
	/**
	 * Nothing is deleted until the positive button runs DeleteConfirmListener; cancel only closes
	 * the dialog.
	 */
	@OnClick(R.id.myphotos_btn_delete)
	public void onClickDelete(View view){
		AlertDialog sureDel = new AlertDialog.Builder(this)
				.setTitle(R.string.myphotos_ask_delete_question)
				.setMessage(R.string.myphotos_ask_delete_info)
				.setPositiveButton(R.string.common_delete, new DeleteConfirmListener(this))
				.setNegativeButton(R.string.common_cancel, null).create();
		sureDel.show();
	}
	
	
	@OnClick(R.id.myphotos_info)
	public void onClickInfo(View view){
		showProInfo(this, R.drawable.info_myphotos, IapProducts.combine, getString(R.string.youtube_combine));
	}
	
	
	@OnClick(R.id.button_forward)
	public void onClickReview(View view){
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout customView = (LinearLayout) li.inflate(R.layout.custom_rate, null, false);
		AlertDialog.Builder aboutIt = new AlertDialog.Builder(this);
		aboutIt.setView(customView);
		new com.rate.prompt.RatePrompt(this).showDialog(aboutIt);
	}
	
	/**
	 * ButterKnife.bind must come before setupHeader and the tutorial, because both use the bound
	 * views. The rate-prompt condition sees Controller.photos from an earlier load, because
	 * loadPhotoList runs later, in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		Controller.photoFiles.clear();
		setContentView(R.layout.activity_my_photos);
		ButterKnife.bind(this);
		setupHeader();
		setupAdView((AdView)findViewById(R.id.myphotos_admob_banner));
		setupCommon();
		
		// Tutorial stuffs
		if (isMyPhotosHintUnused()) {
			showTutorial(getCurrentFocus());
		}


		
		// Rate prompt, only when there are photos
		if (Controller.photos != null && Controller.photos.size() > 0) {
			LayoutInflater li = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout customView = (LinearLayout) li.inflate(
					R.layout.custom_rate, null, false);
			AlertDialog.Builder aboutIt = new AlertDialog.Builder(this);
			aboutIt.setView(customView);
			new com.rate.prompt.RatePrompt(this).setEnabledFlag(false).setDialog(aboutIt).setInitialDelay(0L).setMinCount(2L).init();
		}
		showHowToPrintDialog();
	}
	
	
	/**
	 * The load is cancelled and the thumbnails recycled here; onResume builds a fresh list on
	 * return.
	 */
	@Override
	protected void onPause(){
		
		if(loadTask != null){
			loadTask.cancel(true);
		}
		recycleBitmaps();
		super.onPause();
	}
	
	/**
	 * Looks up the tapped PhotoItem from the adapter by position and hands it to showPhotoOptions.
	 */
	@OnItemClick(R.id.myphotos_grid)
	public void onPhotoClick(AdapterView<?> adapterView, View view, final int position, long id){
		final PhotoItem item = (PhotoItem) adapterView.getItemAtPosition(position);
		showPhotoOptions(item);
	}
	
	/**
	 * A cleared Controller means Back has already left this flow, so the activity finishes.
	 * Otherwise the grid reloads and a new empty selection list replaces the old one, which hides
	 * the selection bar.
	 */
	@Override
	protected void onResume(){
		
		super.onResume();
		if(Controller.getInstance().isCleared()){
			finish();
		}
		else{
			loadPhotoList();
			Controller.photoFiles = new ArrayList<>();
			updateSelectionUi();
		}
		trackScreen(this.getLocalClassName());
	}
	
	/**
	 * Opens the overlay at its intro step with the hand hidden and sets tutorialActive so Back
	 * closes it; TutorialIntroListener handles the next press.
	 */
	@OnClick(R.id.button_help)
	public void showTutorial(View view){
		
		// Tutorial stuffs
		tutorialActive = true;
		tutHolder.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams leftLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		leftLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		tutHand.setVisibility(View.INVISIBLE);
		tutText.setText(R.string.tut_myphotos_intro);
		tutButton.setText(R.string.common_next);
		tutButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
		
		tutButton.setOnClickListener(new TutorialIntroListener(this));
	}
}
