package com.obvotra.components.activities;

/**
 * A later timed progress step: raises the bar to 70 percent.
 */
class FifthStepRunnable extends StepRunnable {

	FifthStepRunnable(AbstractDoneVideoActivity activity) {
		super(activity);
	}

	int value() {
		return 70;
	}

	Runnable next() {
		return null;
	}
}
