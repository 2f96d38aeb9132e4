package com.obvotra.components.activities;

/**
 * A later timed progress step: raises the bar to 25 percent.
 */
class SecondStepRunnable extends StepRunnable {

	SecondStepRunnable(AbstractDoneVideoActivity activity) {
		super(activity);
	}

	int value() {
		return 25;
	}

	Runnable next() {
		return activity.stepRunnable3;
	}
}
