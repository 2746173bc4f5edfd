/*
 * Shows a paged grid of sixteen clock designs for one home-screen widget, lets the user pick one,
 * and saves the choice under a key built from the widget id. A design stays locked until the
 * stored point count reaches its entry in LEVEL. Playing the gacha animation and then seeing an
 * interstitial ad adds one point and refreshes the locks. setupViews builds every page and field
 * once in onCreate. onResume and onNewIntent then read the widget id and the saved design, and
 * updateViews shows the highlight, scroll position and lock keys.
 */
package org.garvivo.android.pesowoodenclock;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class SettingActivity
	extends PesoBaseActivity
	implements PageHorizontalScrollViewListener, View.OnClickListener {

	/**
	 * Number of selectable clock tiles; it sizes mImageKeys and bounds the loop in updateLock, so
	 * it must match the sixteen tagged tiles and the length of LEVEL.
	 */
	private final static int SIZE = 16;
	/**
	 * Point threshold per tile index: tile i is usable when mPoint >= LEVEL[i], so the first five
	 * cost nothing and, for example, tile 9 needs 70 points.
	 */
	private final static int LEVEL[] = new int[]{
		  0,   0,   0,   0,   0, 
		  5,  10,  20,  40,  70,  
		100, 130, 160, 190, 220,  
		250,
	};
	
	/**
	 * Header counter that shows the user's current point total; rewritten whenever mPoint changes.
	 */
	private  NumberLayout mNumberPoint = null;
	private  PageControlLayout mPageControl;
	private  PageHorizontalScrollView mViewer;
	/**
	 * Lock overlays for tiles 0 to 15 in tag order; updateLock hides or shows each one.
	 */
	private  ImageView mImageKeys[];
	/**
	 * Local copy of the point total, reloaded from the helper in updateViews and increased by one
	 * after each shown ad.
	 */
	private  int mPoint = 0;
	/**
	 * Widget being configured, read from the intent's data URI; 0 when there is none.
	 */
	private  int mAppWidgetId = 0;
	/**
	 * Selected tile index 0 to 15, also the value saved as the clock type; page is index / 4 and
	 * slot is index % 4.
	 */
	private  int mWidgetIndex = 0;
	private GachaAnimImageView mGachaAnimView = null;
	private ImageView mImageGachaMiss = null;
	private ArtsInterstitialAdManager mArtsIAdManager;
	/**
	 * Set by onNewIntent so that the next onResume keeps the id and index just read from the new
	 * intent instead of re-reading getIntent().
	 */
	private boolean mIsNewIntent = false;
	/**
	 * Rotating icon loader for the fourth-cell page; created in setupViews, started in onResume
	 * and stopped in onPause.
	 */
	private IconLoader<Integer> myIconLoader = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run first: every view field used by onResume, the ad callbacks and the click
		// handlers is assigned here.
		setupViews();
		
		ArtsAdManager adManager = new ArtsAdManager(this);
		adManager.start();
		mArtsIAdManager = new ArtsInterstitialAdManager(this);
		mArtsIAdManager.init();
		
		// Runs on every creation, so the review counter advances once per onCreate.
		suggestReview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (!mIsNewIntent) {
			// Clears the highlight of the old index before mWidgetIndex is overwritten; reversing
			// the order would leave a stale highlight on the old tile.
			loseFocus(mWidgetIndex);
			Intent intent = getIntent();
			setAppWidgetId(intent);
			// With widget id 12 the key is "pref_key_clock_type12"; a missing entry falls back to
			// tile 0.
			mWidgetIndex
	          = ArtsConfig.getInstance().read("pref_key_clock_type" + mAppWidgetId, 0);
		}

		updateViews();
		
		// Paired with stopLoading in onPause so icon refreshes run only while the screen is
		// visible.
		myIconLoader.startLoading();
	}
	
	@Override
	protected void onPause() {
		myIconLoader.stopLoading();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	    // Same order as onResume: remove the old highlight, then read the new widget's id and
	    // saved tile.
	    loseFocus(mWidgetIndex);
	   
	    setAppWidgetId(intent);

		mWidgetIndex
		  = ArtsConfig.getInstance().read("pref_key_clock_type" + mAppWidgetId, 0);
	    
	    mIsNewIntent = true;
	}

	/**
	 * Takes the widget id from the numeric last path segment of the intent's data URI, cast to
	 * int; a null intent or a URI-less intent yields 0.
	 */
	private void setAppWidgetId(Intent intent) {
	    if (intent == null) {
	    	mAppWidgetId = 0;
	    	return;
	    }
	    Uri uri = intent.getData();
	    if (uri != null) {
	    	mAppWidgetId = (int) ContentUris.parseId(uri);
	    } else {
	    	mAppWidgetId = 0;
	    }
	}
	private void setupViews() {
		// 設定画面のレイアウトをセット
		setContentView(R.layout.setting);
		
		// Result image shown when no ad could be shown after a gacha; a tap hides it again, as
		// does Back in dispatchKeyEvent.
		mImageGachaMiss = (ImageView) findViewById(R.id.ImageGachaMiss);
		mImageGachaMiss.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mImageGachaMiss.setVisibility(View.GONE);
			}
		});
		
		mGachaAnimView = (GachaAnimImageView) findViewById(R.id.GachaAnimView);
		mGachaAnimView.setOnListener(new GachaAnimImageView.OnGachaListener() {
			@Override
			public void onAnimEnd() {
				// When the gacha animation ends, an interstitial is requested; only a successful
				// show earns a point.
				mArtsIAdManager.showAuto(new ArtsInterstitialAdManager.ArtsInterstitialListener() {
					@Override
					public void onShowAd() {
						// One point per shown ad: the total is stored through the helper, the
						// header number is redrawn and the locks are rechecked, so a newly reached
						// LEVEL threshold unlocks at once.
						mPoint++;
						MetapsHelper.setPoint(mPoint);
						mNumberPoint.set(mPoint);
						updateLock();
					}
					@Override
					public void onErrorAd() {
						mImageGachaMiss.setVisibility(View.VISIBLE);
					}
				});				
				// Hides the animation right after requesting the ad, whichever callback follows.
				mGachaAnimView.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.ButtonMoreApps).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				vibrate();
				Intent i = new Intent(getApplicationContext(), MoreAstaActivity.class);
				startActivity(i);
			}
		});

		findViewById(R.id.ButtonAlarm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception while starting the set-alarm intent, for instance when no app
				// handles that action, is caught and an explanatory dialog is shown instead.
				try {
					vibrate();
					Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
					startActivity(intent);
				} catch (Exception e) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SettingActivity.this);
					builder.setTitle(R.string.app_name);
					builder.setIcon(R.drawable.icon);
					builder.setMessage(R.string.alarm_limited_msg);
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									vibrate();
								}
							});
					builder.show();
				}
			}
		});
		
		// Lets the user run the gacha directly; a tap on a locked tile also starts it in onClick.
		findViewById(R.id.ButtonGameGacha).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				mGachaAnimView.setVisibility(View.VISIBLE);
				mGachaAnimView.start();
			}
		});

		mNumberPoint = (NumberLayout) findViewById(R.id.LayoutNumber);

		mPageControl = (PageControlLayout) findViewById(R.id.PageControl);
		mPageControl.setResourceId(R.drawable.kabegami_pager_on, R.drawable.kabegami_pager_off);
		// Seven dots, one per page added at the end of this method: four tile pages, one promotion
		// page, the icon-cell page and a second promotion page.
		mPageControl.setPageCount(7);
		mPageControl.updatePage(0);

		// Each page is laid out as wide as the screen so that one page fills the view; 480 is used
		// only when no display is returned.
		int width = 480;
    	Display display = getWindowManager().getDefaultDisplay();
    	if(display != null)
    		width = display.getWidth();  // deprecated
    	
		LinearLayout.LayoutParams param
		  = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = getLayoutInflater();
		
		mViewer = (PageHorizontalScrollView)findViewById(R.id.PageHScrollView);
		mViewer.init();
		mViewer.setOnPageScrollListener(this);
		// Four identical rows, each holding four tiles, make up the sixteen selectable designs.
		LinearLayout layout01 = (LinearLayout) inflater.inflate(R.layout.widget_row, null);
		LinearLayout layout02 = (LinearLayout) inflater.inflate(R.layout.widget_row, null);
		LinearLayout layout03 = (LinearLayout) inflater.inflate(R.layout.widget_row, null);
		LinearLayout layout04 = (LinearLayout) inflater.inflate(R.layout.widget_row, null);
		
		ImageView imgWgt01 = (ImageView) layout01.findViewById(R.id.ImageWidget01);
		ImageView imgWgt02 = (ImageView) layout01.findViewById(R.id.ImageWidget02);
		ImageView imgWgt03 = (ImageView) layout01.findViewById(R.id.ImageWidget03);
		ImageView imgWgt04 = (ImageView) layout01.findViewById(R.id.ImageWidget04);
		
		ImageView imgWgt05 = (ImageView) layout02.findViewById(R.id.ImageWidget01);
		ImageView imgWgt06 = (ImageView) layout02.findViewById(R.id.ImageWidget02);
		ImageView imgWgt07 = (ImageView) layout02.findViewById(R.id.ImageWidget03);
		ImageView imgWgt08 = (ImageView) layout02.findViewById(R.id.ImageWidget04);
		
		ImageView imgWgt09 = (ImageView) layout03.findViewById(R.id.ImageWidget01);
		ImageView imgWgt10 = (ImageView) layout03.findViewById(R.id.ImageWidget02);
		ImageView imgWgt11 = (ImageView) layout03.findViewById(R.id.ImageWidget03);
		ImageView imgWgt12 = (ImageView) layout03.findViewById(R.id.ImageWidget04);
		
		ImageView imgWgt13 = (ImageView) layout04.findViewById(R.id.ImageWidget01);
		ImageView imgWgt14 = (ImageView) layout04.findViewById(R.id.ImageWidget02);
		ImageView imgWgt15 = (ImageView) layout04.findViewById(R.id.ImageWidget03);
		ImageView imgWgt16 = (ImageView) layout04.findViewById(R.id.ImageWidget04);
		
		imgWgt01.setImageResource(R.drawable.thumb01);
		imgWgt02.setImageResource(R.drawable.thumb02);
		imgWgt03.setImageResource(R.drawable.thumb03);
		imgWgt04.setImageResource(R.drawable.thumb04);
		
		imgWgt05.setImageResource(R.drawable.thumb05);
		imgWgt06.setImageResource(R.drawable.thumb06);
		imgWgt07.setImageResource(R.drawable.thumb07);
		imgWgt08.setImageResource(R.drawable.thumb08);
		
		imgWgt09.setImageResource(R.drawable.thumb09);
		imgWgt10.setImageResource(R.drawable.thumb10);
		imgWgt11.setImageResource(R.drawable.thumb11);
		imgWgt12.setImageResource(R.drawable.thumb12);
		
		imgWgt13.setImageResource(R.drawable.thumb13);
		imgWgt14.setImageResource(R.drawable.thumb14);
		imgWgt15.setImageResource(R.drawable.thumb15);
		imgWgt16.setImageResource(R.drawable.thumb16);
		
		FrameLayout layoutWgt01 = (FrameLayout) layout01.findViewById(R.id.Layout01);
		FrameLayout layoutWgt02 = (FrameLayout) layout01.findViewById(R.id.Layout02);
		FrameLayout layoutWgt03 = (FrameLayout) layout01.findViewById(R.id.Layout03);
		FrameLayout layoutWgt04 = (FrameLayout) layout01.findViewById(R.id.Layout04);
		
		FrameLayout layoutWgt05 = (FrameLayout) layout02.findViewById(R.id.Layout01);
		FrameLayout layoutWgt06 = (FrameLayout) layout02.findViewById(R.id.Layout02);
		FrameLayout layoutWgt07 = (FrameLayout) layout02.findViewById(R.id.Layout03);
		FrameLayout layoutWgt08 = (FrameLayout) layout02.findViewById(R.id.Layout04);
		
		FrameLayout layoutWgt09 = (FrameLayout) layout03.findViewById(R.id.Layout01);
		FrameLayout layoutWgt10 = (FrameLayout) layout03.findViewById(R.id.Layout02);
		FrameLayout layoutWgt11 = (FrameLayout) layout03.findViewById(R.id.Layout03);
		FrameLayout layoutWgt12 = (FrameLayout) layout03.findViewById(R.id.Layout04);

		FrameLayout layoutWgt13 = (FrameLayout) layout04.findViewById(R.id.Layout01);
		FrameLayout layoutWgt14 = (FrameLayout) layout04.findViewById(R.id.Layout02);
		FrameLayout layoutWgt15 = (FrameLayout) layout04.findViewById(R.id.Layout03);
		FrameLayout layoutWgt16 = (FrameLayout) layout04.findViewById(R.id.Layout04);
		
		// Each tag is the tile's index; onClick reads it to look up LEVEL and saves it as the
		// clock type, so it must match the thumbnail order and mImageKeys.
		layoutWgt01.setTag(0);
		layoutWgt02.setTag(1);
		layoutWgt03.setTag(2);
		layoutWgt04.setTag(3);
		layoutWgt05.setTag(4);
		layoutWgt06.setTag(5);
		layoutWgt07.setTag(6);
		layoutWgt08.setTag(7);
		layoutWgt09.setTag(8);
		layoutWgt10.setTag(9);
		layoutWgt11.setTag(10);
		layoutWgt12.setTag(11);
		layoutWgt13.setTag(12);
		layoutWgt14.setTag(13);
		layoutWgt15.setTag(14);
		layoutWgt16.setTag(15);
		
		// All sixteen tiles share this activity's onClick, which branches on the tag.
		layoutWgt01.setOnClickListener(this);
		layoutWgt02.setOnClickListener(this);
		layoutWgt03.setOnClickListener(this);
		layoutWgt04.setOnClickListener(this);
		layoutWgt05.setOnClickListener(this);
		layoutWgt06.setOnClickListener(this);
		layoutWgt07.setOnClickListener(this);
		layoutWgt08.setOnClickListener(this);
		layoutWgt09.setOnClickListener(this);
		layoutWgt10.setOnClickListener(this);
		layoutWgt11.setOnClickListener(this);
		layoutWgt12.setOnClickListener(this);
		layoutWgt13.setOnClickListener(this);
		layoutWgt14.setOnClickListener(this);
		layoutWgt15.setOnClickListener(this);
		layoutWgt16.setOnClickListener(this);

		// 広告枠
		LinearLayout layout05 = (LinearLayout) inflater.inflate(R.layout.widget_row, null);
		// This fifth row reuses the tile layout but has no tags and its own click handlers that
		// open store pages, so it is never selectable or locked.
		ImageView imgWgt17 = (ImageView) layout05.findViewById(R.id.ImageWidget01);
		ImageView imgWgt18 = (ImageView) layout05.findViewById(R.id.ImageWidget02);
		ImageView imgWgt19 = (ImageView) layout05.findViewById(R.id.ImageWidget03);
		ImageView imgWgt20 = (ImageView) layout05.findViewById(R.id.ImageWidget04);
		imgWgt17.setImageResource(R.drawable.pr_05);
		imgWgt18.setImageResource(R.drawable.pr_06);
		imgWgt19.setImageResource(R.drawable.pr_07);
		imgWgt20.setImageResource(R.drawable.pr_08);
		FrameLayout layoutWgt17 = (FrameLayout) layout05.findViewById(R.id.Layout01);
		FrameLayout layoutWgt18 = (FrameLayout) layout05.findViewById(R.id.Layout02);
		FrameLayout layoutWgt19 = (FrameLayout) layout05.findViewById(R.id.Layout03);
		FrameLayout layoutWgt20 = (FrameLayout) layout05.findViewById(R.id.Layout04);
		layoutWgt17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ArtsUtils.startStoreActivity(SettingActivity.this,
						"http://apps.example/lite/market.php?from=pesowoodenclock&type=detail&val=org.garvivo.android.pesobattery");
			}
		});
		layoutWgt18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ArtsUtils.startStoreActivity(SettingActivity.this,
						"http://apps.example/lite/market.php?from=pesowoodenclock&type=detail&val=org.garvivo.android.johnnypowermanager");
			}
		});
		layoutWgt19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ArtsUtils.startStoreActivity(SettingActivity.this,
						"http://apps.example/lite/market.php?from=pesowoodenclock&type=detail&val=org.garvivo.android.pesoclocklite");
			}
		});
		layoutWgt20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ArtsUtils.startStoreActivity(SettingActivity.this,
						"http://apps.example/lite/market.php?from=pesowoodenclock&type=detail&val=org.garvivo.android.pesomemo");
			}
		});		
		// アスタリスト枠
		LinearLayout layout06 = (LinearLayout) inflater.inflate(R.layout.widget_asterist_row, null);
		// The loader and its four cells are wired only once, even if this method ran again.
		if (myIconLoader == null) {
			myIconLoader = new IconLoader<>("YOUR_MEDIA_CODE", this);
			((IconCell)layout06.findViewById(R.id.myCell1)).addToIconLoader(myIconLoader);
			((IconCell)layout06.findViewById(R.id.myCell2)).addToIconLoader(myIconLoader);
			((IconCell)layout06.findViewById(R.id.myCell3)).addToIconLoader(myIconLoader);
			((IconCell)layout06.findViewById(R.id.myCell4)).addToIconLoader(myIconLoader);
			myIconLoader.setRefreshInterval(600);
		}
		// Star枠
		LinearLayout layout07 = (LinearLayout) inflater.inflate(R.layout.widget_row, null);
		ImageView imgWgt25 = (ImageView) layout07.findViewById(R.id.ImageWidget01);
		ImageView imgWgt26 = (ImageView) layout07.findViewById(R.id.ImageWidget02);
		ImageView imgWgt27 = (ImageView) layout07.findViewById(R.id.ImageWidget03);
		ImageView imgWgt28 = (ImageView) layout07.findViewById(R.id.ImageWidget04);
		imgWgt25.setImageResource(R.drawable.pr_01);
		imgWgt26.setImageResource(R.drawable.pr_02);
		imgWgt27.setImageResource(R.drawable.pr_03);
		imgWgt28.setImageResource(R.drawable.pr_04);

		FrameLayout layoutWgt25 = (FrameLayout) layout07.findViewById(R.id.Layout01);
		FrameLayout layoutWgt26 = (FrameLayout) layout07.findViewById(R.id.Layout02);
		FrameLayout layoutWgt27 = (FrameLayout) layout07.findViewById(R.id.Layout03);
		FrameLayout layoutWgt28 = (FrameLayout) layout07.findViewById(R.id.Layout04);
		layoutWgt25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ArtsUtils.startStoreActivity(SettingActivity.this,
						"http://apps.example/lite/market.php?from=pesowoodenclock&type=detail&val=org.garvivo.android.pesowoodenclock");
			}
		});
		// These two cells open a web page through ArtsUtils.startActivity rather than the store
		// helper.
		layoutWgt26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ArtsUtils.startActivity(SettingActivity.this,
						"http://www.facebook.com/pages/ExamplePageOne/100000000000001");
			}
		});
		layoutWgt27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ArtsUtils.startActivity(SettingActivity.this,
						"http://www.facebook.com/pages/ExamplePageTwo/100000000000002");
			}
		});
		layoutWgt28.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ArtsUtils.startStoreActivity(SettingActivity.this,
						"http://apps.example/lite/market.php?from=pesowoodenclock&type=pub&val=peso.apps.pub.arts");
			}
		});
		
		((NumberLayout2)layout01.findViewById(R.id.LayoutNumber01)).set(LEVEL[0]);
		((NumberLayout2)layout01.findViewById(R.id.LayoutNumber02)).set(LEVEL[1]);
		((NumberLayout2)layout01.findViewById(R.id.LayoutNumber03)).set(LEVEL[2]);
		((NumberLayout2)layout01.findViewById(R.id.LayoutNumber04)).set(LEVEL[3]);
		
		((NumberLayout2)layout02.findViewById(R.id.LayoutNumber01)).set(LEVEL[4]);
		((NumberLayout2)layout02.findViewById(R.id.LayoutNumber02)).set(LEVEL[5]);
		((NumberLayout2)layout02.findViewById(R.id.LayoutNumber03)).set(LEVEL[6]);
		((NumberLayout2)layout02.findViewById(R.id.LayoutNumber04)).set(LEVEL[7]);
		
		((NumberLayout2)layout03.findViewById(R.id.LayoutNumber01)).set(LEVEL[8]);
		((NumberLayout2)layout03.findViewById(R.id.LayoutNumber02)).set(LEVEL[9]);
		((NumberLayout2)layout03.findViewById(R.id.LayoutNumber03)).set(LEVEL[10]);
		((NumberLayout2)layout03.findViewById(R.id.LayoutNumber04)).set(LEVEL[11]);
		
		((NumberLayout2)layout04.findViewById(R.id.LayoutNumber01)).set(LEVEL[12]);
		((NumberLayout2)layout04.findViewById(R.id.LayoutNumber02)).set(LEVEL[13]);
		((NumberLayout2)layout04.findViewById(R.id.LayoutNumber03)).set(LEVEL[14]);
		((NumberLayout2)layout04.findViewById(R.id.LayoutNumber04)).set(LEVEL[15]);
		
		((NumberLayout2)layout05.findViewById(R.id.LayoutNumber01)).set(0);
		((NumberLayout2)layout05.findViewById(R.id.LayoutNumber02)).set(0);
		((NumberLayout2)layout05.findViewById(R.id.LayoutNumber03)).set(0);
		((NumberLayout2)layout05.findViewById(R.id.LayoutNumber04)).set(0);
		((NumberLayout2)layout06.findViewById(R.id.LayoutNumber01)).set(0);
		((NumberLayout2)layout06.findViewById(R.id.LayoutNumber02)).set(0);
		((NumberLayout2)layout06.findViewById(R.id.LayoutNumber03)).set(0);
		((NumberLayout2)layout06.findViewById(R.id.LayoutNumber04)).set(0);
		((NumberLayout2)layout07.findViewById(R.id.LayoutNumber01)).set(0);
		((NumberLayout2)layout07.findViewById(R.id.LayoutNumber02)).set(0);
		((NumberLayout2)layout07.findViewById(R.id.LayoutNumber03)).set(0);
		((NumberLayout2)layout07.findViewById(R.id.LayoutNumber04)).set(0);
		
		// Slot k in each row maps to index row * 4 + k, matching the tags set above.
		mImageKeys = new ImageView[SIZE];
		mImageKeys[0] = (ImageView) layout01.findViewById(R.id.ImageKey01);
		mImageKeys[1] = (ImageView) layout01.findViewById(R.id.ImageKey02);
		mImageKeys[2] = (ImageView) layout01.findViewById(R.id.ImageKey03);
		mImageKeys[3] = (ImageView) layout01.findViewById(R.id.ImageKey04);
		mImageKeys[4] = (ImageView) layout02.findViewById(R.id.ImageKey01);
		mImageKeys[5] = (ImageView) layout02.findViewById(R.id.ImageKey02);
		mImageKeys[6] = (ImageView) layout02.findViewById(R.id.ImageKey03);
		mImageKeys[7] = (ImageView) layout02.findViewById(R.id.ImageKey04);
		mImageKeys[8] = (ImageView) layout03.findViewById(R.id.ImageKey01);
		mImageKeys[9] = (ImageView) layout03.findViewById(R.id.ImageKey02);
		mImageKeys[10] = (ImageView) layout03.findViewById(R.id.ImageKey03);
		mImageKeys[11] = (ImageView) layout03.findViewById(R.id.ImageKey04);
		mImageKeys[12] = (ImageView) layout04.findViewById(R.id.ImageKey01);
		mImageKeys[13] = (ImageView) layout04.findViewById(R.id.ImageKey02);
		mImageKeys[14] = (ImageView) layout04.findViewById(R.id.ImageKey03);
		mImageKeys[15] = (ImageView) layout04.findViewById(R.id.ImageKey04);

		// Page order matters: setFocus, loseFocus and the scroll in updateViews find tile pages by
		// index / 4, so the four tile rows must stay at pages 0 to 3.
		mViewer.addPageView(layout01, param);
		mViewer.addPageView(layout02, param);
		mViewer.addPageView(layout03, param);
		mViewer.addPageView(layout04, param);
		mViewer.addPageView(layout05, param);
		mViewer.addPageView(layout06, param);
		mViewer.addPageView(layout07, param);
	}
	
	/**
	 * Reloads the point total and redraws the header, the highlight, the page and the locks for
	 * the current mWidgetIndex.
	 */
	private void updateViews() {
		mPoint = MetapsHelper.getPoint();
		mNumberPoint.set(mPoint);
		setFocus(mWidgetIndex);
		// Scrolls to the page that holds the selected tile, e.g. index 9 gives page 2, and syncs
		// the dots; it runs after 100 ms instead of right away.
		PesoWorker.postDelayed(new PesoWorker.OnTimerListener() {
			@Override
			public void onTime() {
				int p = mWidgetIndex / 4;
				mViewer.setPage(p);
				mPageControl.updatePage(p);
			}
		}, 100);
		updateLock();
	}
	
	/**
	 * Hides a tile's key once the total reaches its threshold: with mPoint 20, tiles 0 to 7
	 * (levels 0 to 20) lose their keys and tiles 8 to 15 keep them.
	 */
	private void updateLock() {
		for (int i = 0; i < SIZE; i++) {
			if (LEVEL[i] != -1 && mPoint >= LEVEL[i]) {
				mImageKeys[i].setVisibility(View.GONE);
			} else {
				mImageKeys[i].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the highlight for one tile: index 9 is page 9 / 4 = 2, slot 9 % 4 = 1, so ImageFocus02
	 * on the third page becomes visible.
	 */
	private void setFocus(int index) {
		int p = index / 4;
		int i = index % 4;
		
		View v = mViewer.getPageViewAt(p);
		if (i == 0) {
			((ImageView)v.findViewById(R.id.ImageFocus01)).setVisibility(View.VISIBLE);
		} else if (i == 1) {
			((ImageView)v.findViewById(R.id.ImageFocus02)).setVisibility(View.VISIBLE);
		} else if (i == 2) {
			((ImageView)v.findViewById(R.id.ImageFocus03)).setVisibility(View.VISIBLE);
		} else if (i == 3) {
			((ImageView)v.findViewById(R.id.ImageFocus04)).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Mirror of setFocus with the same page and slot arithmetic, hiding the highlight instead of
	 * showing it.
	 */
	private void loseFocus(int index) {
		int p = index / 4;
		int i = index % 4;
		
		View v = mViewer.getPageViewAt(p);
		if (i == 0) {
			((ImageView)v.findViewById(R.id.ImageFocus01)).setVisibility(View.GONE);
		} else if (i == 1) {
			((ImageView)v.findViewById(R.id.ImageFocus02)).setVisibility(View.GONE);
		} else if (i == 2) {
			((ImageView)v.findViewById(R.id.ImageFocus03)).setVisibility(View.GONE);
		} else if (i == 3) {
			((ImageView)v.findViewById(R.id.ImageFocus04)).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Explicit broadcast to PesoWidgetProvider carrying this widget's id and the action
	 * "action_pref_changed", so the provider can redraw that widget.
	 */
	private void sendIntentToWidgetProvider() {
		Intent updateIntent = new Intent(this, PesoWidgetProvider.class);
		updateIntent.setAction("action_pref_changed");
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		sendBroadcast(updateIntent);
	}
	
	/**
	 * Tile click: an unlocked tile becomes the selection and is saved; a locked one starts the
	 * gacha instead.
	 */
	@Override
	public void onClick(View v) {
		vibrate();
		// The tag set in setupViews; only the sixteen tagged tiles reach this method.
		int index = (Integer) v.getTag();
		int point = LEVEL[index];
		if (mPoint >= point) {
			// Old highlight first, then the new index, so only one tile shows focus.
			loseFocus(mWidgetIndex);
			mWidgetIndex = index;
			setFocus(mWidgetIndex);
			
			// The choice is saved even when the widget id is 0, under "pref_key_clock_type0".
			ArtsConfig.getInstance().write("pref_key_clock_type" + mAppWidgetId, mWidgetIndex);
			// INVALID_APPWIDGET_ID is 0, the same value setAppWidgetId uses when the intent has no
			// URI, so in that case no broadcast is sent.
			if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				sendIntentToWidgetProvider();
			}
		} else {
			mGachaAnimView.setVisibility(View.VISIBLE);
			mGachaAnimView.start();
		}
	}

	@Override
	public void onPageChanged(int page) {
		// Keeps the page dots in step when the user swipes between pages.
		mPageControl.updatePage(page);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Back first closes a visible gacha-miss image and consumes the event; otherwise
				// it falls through to default and normal Back handling.
				if (mImageGachaMiss.getVisibility() == View.VISIBLE) {
					mImageGachaMiss.setVisibility(View.GONE);
					return true;
				}
			default:
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Counts creations in "pref_key_back_count": counts 0 to 4 are just incremented, count 5 shows
	 * the review dialog and stores 6, and from 6 on nothing is read or written again.
	 */
	protected void suggestReview() {
		int count = ArtsConfig.getInstance().read("pref_key_back_count", 0);
		if (count <= 5) { // 6回目以降は表示もカウントもしない
			if (count == 5) { // ちょうど5のときダイアログ表示
				View view
				  = LayoutInflater.from(this).inflate(R.layout.review_dialog, null);
				
				final GarvivoDialog dialog = new GarvivoDialog(this);
				dialog.setView(view);
				dialog.show();
				
				view.findViewById(R.id.ButtonYes).setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						dialog.cancel();
						vibrate();
						ArtsUtils.startStoreActivity(SettingActivity.this,
								"http://apps.example/lite/market.php?from=pesowoodenclock&type=detail&val=org.garvivo.android.pesowoodenclock");
					}
				});
				
				view.findViewById(R.id.ButtonNo).setOnClickListener(new View.OnClickListener() {				
					@Override
					public void onClick(View v) {
						dialog.cancel();
						vibrate();
					}
				});

				// Stores 6 so that the dialog appears exactly once.
				ArtsConfig.getInstance().write("pref_key_back_count", count + 1);
			} else {
				// 5回未満なら回数をインクリメントする
				ArtsConfig.getInstance().write("pref_key_back_count", count + 1);
			}
		}
	}
}
