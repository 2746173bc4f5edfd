/*
 * Shows a screen of sixteen icon cells filled by an IconLoader, with a back button that closes it.
 * The loader is created and its cells are registered once in onCreate. Loading then runs only
 * while the activity is in the foreground: it is started in onResume and stopped in onPause.
 */
package org.garvivo.android.pesowoodenclock;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class MoreAstaActivity extends PesoBaseActivity implements OnClickListener{
	
	private IconLoader<Integer> myIconLoader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
        
        // The null check makes this block run once per activity instance. All cells are added
        // before onResume starts loading.
        if( myIconLoader == null ){
	        // get IconLoader
	        myIconLoader = new IconLoader<Integer>( "YOUR_MEDIA_CODE" ,this);
	        // add cells to IconLoader(1~16)
	        ((IconCell)findViewById(R.id.myCell1)).addToIconLoader( myIconLoader ); 
	        ((IconCell)findViewById(R.id.myCell2)).addToIconLoader( myIconLoader ); 
	        ((IconCell)findViewById(R.id.myCell3)).addToIconLoader( myIconLoader ); 
	        ((IconCell)findViewById(R.id.myCell4)).addToIconLoader( myIconLoader );
	        ((IconCell)findViewById(R.id.myCell5)).addToIconLoader( myIconLoader ); 
	        ((IconCell)findViewById(R.id.myCell6)).addToIconLoader( myIconLoader ); 
	        ((IconCell)findViewById(R.id.myCell7)).addToIconLoader( myIconLoader ); 
	        ((IconCell)findViewById(R.id.myCell8)).addToIconLoader( myIconLoader );
	        ((IconCell)findViewById(R.id.myCell9)).addToIconLoader( myIconLoader );
	        ((IconCell)findViewById(R.id.myCell10)).addToIconLoader( myIconLoader );
	        ((IconCell)findViewById(R.id.myCell11)).addToIconLoader( myIconLoader );
	        ((IconCell)findViewById(R.id.myCell12)).addToIconLoader( myIconLoader );
	        ((IconCell)findViewById(R.id.myCell13)).addToIconLoader( myIconLoader );
	        ((IconCell)findViewById(R.id.myCell14)).addToIconLoader( myIconLoader );
	        ((IconCell)findViewById(R.id.myCell15)).addToIconLoader( myIconLoader );
	        ((IconCell)findViewById(R.id.myCell16)).addToIconLoader( myIconLoader );
	        // set the icon update interval
	        myIconLoader.setRefreshInterval(600);
        }        
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
        updateViews();

        // The null check keeps this from failing if the loader was not created.
        if( myIconLoader != null ){
	        // start loading icons
	        myIconLoader.startLoading();
        }
    }

    @Override
    protected void onPause() {
    	// Loading is stopped before super.onPause, so nothing keeps loading after the activity
    	// leaves the foreground.
    	if( myIconLoader != null ){
	        // stop loading icons
	        myIconLoader.stopLoading();
        }
        super.onPause();
    }

    private void setupViews() {
        setContentView(R.layout.more_apps);
        
        findViewById(R.id.ButtonBack).setOnClickListener(this);
    }

    private void updateViews() {
    }

    public void onClick(View v) {
    	// Vibrates, then closes this screen and returns to the previous activity.
    	if (v.getId() == R.id.ButtonBack) {
    		vibrate();
    		finish();
    	}
    }
}
