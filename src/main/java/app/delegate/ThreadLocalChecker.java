package app.delegate;

import java.io.Serializable;
import check.Checker;
import check.DefaultChecker;

public class ThreadLocalChecker implements Checker, Serializable {

		private static final long serialVersionUID = -2860353062105505938L;
	private static final ThreadLocal holder = new ThreadLocal();

	public ThreadLocalChecker() {
		// Only the first instance on each thread picks a checker; later instances on that thread
		// reuse it.
		if (holder.get() == null)
			holder.set(createChecker());
	}

	// Uses the checker found by the provider lookup, else the default one.
	private Checker createChecker() {
		DefaultChecker fallback = new DefaultChecker();
		Checker found = new ProviderFinder().find(); 
		if (found != null) return found;
		return fallback;
	}

	@Override
	public boolean check() {
		// If this thread has not constructed an instance or called init(), the holder is filled here.
		if (holder.get() == null)
			holder.set(createChecker());
		return ((Checker) holder.get()).check();
	}
	
	public static void init() {
		new ThreadLocalChecker();
	}
}
