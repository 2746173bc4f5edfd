/*
 * Shows the blog in a WebView, with a back button that closes the screen.
 */
package org.garvivo.android.pesowoodenclock;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

public class BlogActivity extends PesoBaseActivity implements OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blog);

        findViewById(R.id.ButtonBack).setOnClickListener(this);
        ((WebView)findViewById(R.id.WebViewBlog)).loadUrl(getString(R.string.blog_url));
    }

    public void onClick(View v) {
    	if (v.getId() == R.id.ButtonBack) {
    		vibrate();
    		finish();
    	}
    }
}
