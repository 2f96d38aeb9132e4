package com.obvotra.components.activities;

/**
 * A later timed progress step: raises the bar to 40 percent.
 */
class ThirdStepRunnable extends StepRunnable {

	ThirdStepRunnable(AbstractDoneVideoActivity activity) {
		super(activity);
	}

	int value() {
		return 40;
	}

	Runnable next() {
		return activity.stepRunnable4;
	}
}
