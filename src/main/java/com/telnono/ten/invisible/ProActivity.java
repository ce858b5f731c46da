package com.telnono.ten.invisible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProActivity extends Activity {
	WebView sito;
	ProgressDialog pbarDialog; 	
	MediaPlayer mp;
	String lingua;
	private Handler mHandler = new Handler();    
	//alla pressione del tasto menu viene inflatato il menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//recupera il menu gia creato e lo inflata, volendo e' possibile pulirlo e inflatare un nuovo menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.layout.menu, menu);
        return true;
	}
	//attivazione di  qualsiasi item del menu
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		        
		boolean valore;
		//recupero l'id del pulsante da switchare
        switch (item.getItemId()) {  
	        case R.id.quit: 
	        	this.finish();
	        	valore=true;
	        	break;
	        default:
	        	valore=super.onOptionsItemSelected(item);
	        	break;
        }
        return valore;
    }

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        setContentView(R.layout.main);
        start_progress();
        //recupero l'indirizzo 
        String indirizzo =  getResources().getString(R.string.indirizzo);
        //instazio il componente che rappresenta il browser nella mia activity
        sito = findViewById(R.id.sito);
        //recupero la classe per settare le informazioni sulla webview
       	WebSettings sitoSettings = sito.getSettings();
       	//setto javascript a true
       	sitoSettings.setJavaScriptEnabled(true);        
       	//imposto per il supporto migliore alle finestre multiple
       	sitoSettings.setSupportMultipleWindows(true);
       	//imposto il client da usare per visualuizzare la pagine. Il client usera la forzatura di visualizzare
       	//il browser per default nella webview
   	   	sito.setWebViewClient(new adWebClient());
   	   	//aggiungiamo l'interfaccia javascript da usare nelle pagine webview
   	   	sito.addJavascriptInterface(new JavaScriptInterface(), "demo");
   	   	//viene caricato l'indirizzo in webview come url
   	   	sito.loadUrl(indirizzo);
   	    //creo per lo startup la classe per eseguire un suono
   	    mp = MediaPlayer.create(getApplicationContext(), R.raw.test);
	}

	@Override
	protected void onDestroy() {
		mp.release();
		super.onDestroy();
	}

	 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean valore;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && sito.canGoBack()) {
    		sito.goBack();
        	valore=true;			
		}
        else
        	valore=super.onKeyDown(keyCode, event);
		return valore;
    }
	 
	public void crea_alert(String titolo, String messaggio, String callback )
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(titolo);
        adb.setMessage(messaggio);
        
        adb.setPositiveButton("Ok", null);
        adb.show();
		
	}
	public void start_progress()
	{
		pbarDialog = new ProgressDialog(this);
		pbarDialog.setMessage("Downloading now...");
		pbarDialog.setCancelable(true);
		pbarDialog.setCanceledOnTouchOutside(true);

		pbarDialog.show();
	}
	private  class adWebClient extends WebViewClient
	{
		/*
		Questo metodo viene utilizzato per evitare che i link utilizzati dall'applicazione vengono aperti su un browser
		esterno al proprio: vengono caricati nella stessa webview, se sono del sito; gli altri vanno al browser.
		*/
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			//carico l'url nella webview
			if (url.startsWith(getString(R.string.indirizzo)))
				view.loadUrl(url);
			else
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			//dismetto la finestra di dialogo
			pbarDialog.dismiss();
		}		
	}
	 /**
	  * La classe che rappresenta l'interfaccia javascript che trovera utilizzo nelle pagine web caricate nella webview
	  *
	  */
	final class JavaScriptInterface {
        public void clickOnAnswer() {
            mHandler.post(new Runnable() {
                public void run() {
                //mHandler mi permette di uscire dal thread in cui sono attualmente e
                //rientrare nel thread dell'interfaccia di android
                mp.start();
                }
            });
        }
        public void clickOnExit() {
            mHandler.post(new Runnable() {
                public void run() {
                //mHandler mi permette di uscire dal thread in cui sono attualmente e
                //rientrare nel thread dell'interfaccia di android
                finish();
                }
            });
    }
}		
	
}
