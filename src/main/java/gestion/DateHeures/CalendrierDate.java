/*
 * Shows the system date or time picker, preset to the current moment, and hands the chosen value
 * to the listener given to setListener as a zero-padded string. This object is the callback for
 * both dialogs: AfficherCalendrier leads to onDateSet and AfficherHeures leads to onTimeSet. If no
 * listener is set, the selection is dropped.
 */
package gestion.DateHeures;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

public class CalendrierDate implements DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener{
	Context context;
	InterfaceCalendrierDate interfaceCalendrierDate = null;
	public CalendrierDate(Context context){
		this.context=context;
	}
	
	public void setListener(InterfaceCalendrierDate listener){
		this.interfaceCalendrierDate = listener;
	}
	
	public void AfficherCalendrier(){
		int iJour;
	  	int iMois;
	  	int iAnnee;
	  	
		  java.util.Calendar calendrierCourant = java.util.Calendar.getInstance();
	      iJour = calendrierCourant.get(java.util.Calendar.DAY_OF_MONTH);
	      iMois = calendrierCourant.get(java.util.Calendar.MONTH);
	      iAnnee = calendrierCourant.get(java.util.Calendar.YEAR);
	   
	     DatePickerDialog datePickerDialog = new DatePickerDialog(context,this,iAnnee, iMois, iJour);
	     
	     // Hides the calendar view so that only the spinner fields are shown.
	     datePickerDialog.getDatePicker().setCalendarViewShown(false);	
	     
	     datePickerDialog.setTitle("Sélectionner le Jour");
	 	
	     datePickerDialog.show();
	     
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthofYear,
			int dayofMonth) {
        // The picker counts months from 0, so one is added. For example, day 5 with monthofYear 2
        // gives "05/03/" followed by the year.
        int iMois = monthofYear + 1;
        String sMois;
        String sJour;
        String sDate;
        if(dayofMonth<=9){
        	sJour = "0"+dayofMonth;
        }else{
        	sJour = String.valueOf(dayofMonth);
        }
        if(iMois<=9){
        	sMois = "0"+iMois;
        }else{
        	sMois = String.valueOf(iMois);
        }
        // The result is always dd/MM/ followed by the year as given, for the listener's
        // dateSelectionner.
        sDate = sJour+"/"+sMois+"/"+year;

        if(interfaceCalendrierDate!=null){
        	interfaceCalendrierDate.dateSelectionner(sDate);
        }
	}
	
	public void AfficherHeures(){
		int iHeure;
	  	int iMinute;
	  	
		  java.util.Calendar calendrierCourant = java.util.Calendar.getInstance();
		  
		  iHeure = calendrierCourant.get(java.util.Calendar.HOUR_OF_DAY);
		  iMinute = calendrierCourant.get(java.util.Calendar.MINUTE);
	
		  TimePickerDialog tpd = new TimePickerDialog(context,this,iHeure,iMinute,true);//true=24h, false=12h
		  tpd.setTitle("Sélectionner l'heure");
	     tpd.show();
	}
	
	@Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		String sTime;
		String shour;
		String sminute;
		// Single-digit values get a leading zero, so hour 9 with minute 5 becomes "09:05". The 24h
		// picker gives hours 0 to 23.
		if(hourOfDay<=9){
			shour = "0"+hourOfDay;
			}else{
			shour = String.valueOf(hourOfDay);
			}
		if(minute<=9){
			sminute = "0"+minute;
			}else{
			sminute = String.valueOf(minute);
			}
		sTime = shour+":"+sminute;
		if(interfaceCalendrierDate!=null){
	    	interfaceCalendrierDate.HeureSelectionner(sTime);
	    }
    }

}
