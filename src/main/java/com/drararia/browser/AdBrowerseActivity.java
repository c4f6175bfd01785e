/*
 * Back presses walk the web view's history, and once none is left this activity is replaced by a
 * plain BrowerseActivity; the toolbar home item takes the same path.
 */
package com.drararia.browser;

import android.content.Intent;
import android.view.MenuItem;

public class AdBrowerseActivity extends BrowerseActivity{


    @Override
    public void onBackPressed() {

        if (browserView.canGoBack()){
            // The swipe-back view is reset before going back, as in BrowerseActivity.
            backView.resetState();
            browserView.goBack();
            return;
        }
        // With no history left, a new BrowerseActivity is opened and this one is finished, instead
        // of the default back handling.
        Intent intent = new Intent(AdBrowerseActivity.this,BrowerseActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isReturn = false;
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                isReturn = true;
                break;
            default:
                isReturn = super.onOptionsItemSelected(item);
                break;
        }
        return isReturn;
    }
}
