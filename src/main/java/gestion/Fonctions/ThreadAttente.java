/*
 * Runs a repeating java.util.Timer whose ticks are passed as messages to a Handler created on the
 * constructing thread's looper. As a result, the listener callbacks run on that thread, not on the
 * timer thread. Each tick carries the caller's code, its bundle and the elapsed time. The listener
 * gets progressionThreadAttente while the elapsed time is below timerStop; once it reaches
 * timerStop, the timer is killed and finThreadAttente is called.
 */
package gestion.Fonctions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ThreadAttente implements Handler.Callback{
	interfaceThreadAttente interfaceThreadAttente = null;

	
	public void setListener(interfaceThreadAttente listener){
		this.interfaceThreadAttente = listener;
	}
	
	Timer timer;
	final Handler h = new Handler(this);
	
	public void TimerAttente(final int idCode,final Bundle data,final int timerPeriode,final int timerStop){  
	    // A new start cancels the running timer and drops its ticks already queued.
	    KillTimer();
	     timer=new Timer();  
	     timer.schedule(new TimerTask() {  
	       // Elapsed time carried in each message; the first tick fires at once and reports one
	       // period. With period 500 and stop 2000, the ticks 500, 1000 and 1500 are progress and
	       // 2000 is the end. timerPeriode must be positive, because Timer.schedule rejects a zero
	       // period.
	       private int periode=timerPeriode;  
	       public void run() { 
	    	   Log.d("Timer","periode "+periode);
	    	   Log.i("Timer","TimerFin "+timerStop);
	    	   Message msg=new Message();  
	           Bundle dataBundle=new Bundle();
	           dataBundle.putInt("CODE", idCode);
	           dataBundle.putInt("PERIODE", periode);
	           dataBundle.putInt("STOP", timerStop);
	           dataBundle.putBundle("DATA1", data);
				
			   msg.setData(dataBundle);
			   h.sendMessage(msg); //envoie le message au callback
	          
	           periode +=timerPeriode;
	       }  
	     }, 0,timerPeriode);  
	}
	  	
	private void KillTimer(){
		if(timer!=null){
			timer.cancel();  
			timer.purge();
			timer = null;
			// Clearing the handler also drops ticks that are already queued, so none reaches the
			// listener after the end.
			h.removeCallbacksAndMessages(null);
		}
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		
		Bundle data = msg.getData();
	  	if(data == null){
	  		return false;
	  	}
		int code = data.getInt("CODE");
		int periode = data.getInt("PERIODE");
		int timerStop = data.getInt("STOP");
		Bundle data1 = data.getBundle("DATA1");
		
		// The return value only tells the Handler whether this callback handled the message.
		if(periode>=timerStop){
			KillTimer();
			if(interfaceThreadAttente!=null){
				interfaceThreadAttente.finThreadAttente(code,data1);
		    }
			return true;
		}else{
			if(interfaceThreadAttente!=null){
				interfaceThreadAttente.progressionThreadAttente(code,data1);
		    }
		}
	
		return false;
	}
}
