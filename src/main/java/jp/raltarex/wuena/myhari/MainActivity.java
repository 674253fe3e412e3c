/*
 * Starts the app with a MyHari view as its whole content, set in onCreate after the superclass
 * setup.
 */
package jp.raltarex.wuena.myhari;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);
      // The default theme keeps the title bar that the view's instructions point to.
      setContentView(new MyHari(this));}}
