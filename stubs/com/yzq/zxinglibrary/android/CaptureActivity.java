// Stand-in for the zxing scanner library's camera screen (com.yzq.zxinglibrary), which no registry
// serves here: there is no camera, so it closes at once and returns no result.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
