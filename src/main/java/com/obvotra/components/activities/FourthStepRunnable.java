package com.obvotra.components.activities;

/**
 * A later timed progress step: raises the bar to 55 percent.
 */
class FourthStepRunnable extends StepRunnable {

	FourthStepRunnable(AbstractDoneVideoActivity activity) {
		super(activity);
	}

	int value() {
		return 55;
	}

	Runnable next() {
		return activity.stepRunnable5;
	}
}
