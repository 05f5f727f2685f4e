package zenleTro;

public class myMqttThread implements Runnable {
    public static boolean isrunning = false;
    public static void SetRunning(boolean running) {
        isrunning = running;
    }
    public static void SetRelay(int relay, boolean state) {
        MyMqtt.PublishRelayState(relay,state);
    }
    @Override
	public void run() {
		// Runs only while it is the thread that the latest Start stored; Stop or a new Start ends it.
		while(zenleTroView.mqttThread == Thread.currentThread()){
			if(isrunning){
                MyMqtt.Publish();
			}
			try {
				Thread.sleep(Integer.parseInt(zenleTroView.periodText.getText()));
			} catch (Exception e) {
				// The Period field holds no valid number: waits the default 1000 ms rather than polling without a pause.
				try { Thread.sleep(1000); } catch (InterruptedException ie) { }
			}
		}
	}
}
