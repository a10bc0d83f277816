/*
 * Receives the picked date as a dd/MM/year string and the picked time as an HH:mm string.
 */
package gestion.DateHeures;

public interface InterfaceCalendrierDate {
	 void dateSelectionner(String sDate);
	 void HeureSelectionner(String sTime);
}
