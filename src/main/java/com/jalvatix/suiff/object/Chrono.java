package com.jalvatix.suiff.object;

/**
 * 
 * permite definir un objeto de cronometrado con todos las funcionalidades que deberia llevar
 * 
 */
interface Chrono {
	//Controla cuando se inicia el contador o cuando se para
	public void startTimer();
	
	//Pausa o reanuda el contador
	public void pauseTimer();
	
	//Para el contador
	public void stopTimer();
	
	//vuelve a la posicion inicial
	public void resetTimer();
	
	//Obtiene el valor actual del timer
	public int getTimer();
	
	//Obtiene el timer en formato Texto
	public String getTextTimer();
	
	//Elimina el objeto
	public void destroy();
	
	//Comprueba el estado del timer
	public boolean isStart();
}
