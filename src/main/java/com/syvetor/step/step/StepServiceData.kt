package com.syvetor.step.step

/** The totals of the step page: steps counted since the first day of use, and the days of use. */
data class StepServiceData(val totalStep: Long, val userIntervalDay: Int)
