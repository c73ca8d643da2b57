package zenvetia.core.provider.random;

/**
 * A thread that stays alive for the given number of milliseconds and then ends.
 */
public class Randomizer extends Thread {

	private final int time;

	public Randomizer(int time) {
		this.time = time;
	}

	public void run() {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
