package com.obbeno.player;

/**
 * Calculates average, floor and peak sample rates.
 */
public final class SampleStats {
    /** sample rate mean value */
	private int mean = 0;
    /** peak sample rate */
    private int peak = 0;
    /** floor sample rate */
    private int floor = 0;
    /** last sample rate */
    private int last = 0;
    /** average sample rate */
    private int average = 0;

    /** peak sample rate of the whole period */
    private int peakAll = 0;
    /** floor sample rate of the whole period */
    private int floorAll = 0;
    /** the number of samples */
    private int sampleCount = 0;
    /** the sum of the whole samples */
    private long totalSum = 0;
	/**
	 * The window fields and the whole-period fields are kept separately; reset clears only the
	 * whole-period ones.
	 */
	private int windowCount = 0;
	private long windowSum = 0;
	private int tag = 0;
    /**
     * Resets the whole-period statistics.
     */
    public final void reset(){
    	this.sampleCount = 0;
        this.totalSum = 0;
        this.average =0;
        this.floorAll =0;
        this.peakAll=0;
    }
    
    /**
     * Adds a sample to both the whole-period and the window statistics.
     * 
     * @param sample
     *            sample rate
     */
    public final void addSample(int sample) {
    	this.last = sample;
        // -------sum whole samples
        this.sampleCount++;
        // The sum is a long, so many large int samples cannot overflow it.
        this.totalSum += sample;
        this.accumulate(sample);
        
        // A floor of 0 means "no floor yet". Samples 5, 0, 3 give floors 5, 0 and then 3, because
        // 0 is replaced by the next sample.
        if (this.floorAll > sample || this.floorAll == 0) {
            this.floorAll = sample;
        }
        // The peak starts at 0, so negative samples never become the peak.
        if (this.peakAll < sample) {
            this.peakAll = sample;
        }
    }

    /**
     * Adds a sample to the window statistics only.
     *
     * @param sample
     *            sample rate
     */
    private void accumulate(int sample){
    	// --------sum window samples
        this.windowCount++;
        this.windowSum +=sample;
        if (this.floor > sample || this.floor == 0) {
            this.floor = sample;
        }
        if (this.peak < sample) {
            this.peak = sample;
        }
    }

    /**
     * Integer division truncates, e.g. 10 over 4 samples gives 2. With no samples, the division
     * throws, the exception is swallowed and the previous average stays.
     */
    public final void computeAverage() {
    	try{
	        // calculate all average sample
	        this.average = (int) (this.totalSum / this.sampleCount);
	    } catch(Exception e){
	    	
	    }
    }
	
    /**
     * With an empty window, the division throws and mean keeps its old value.
     */
    public final void computeMean() {
    	
	    try{
	        // calculate window mean sample
	        this.mean = (int) (this.windowSum / this.windowCount);
	    } catch(Exception e){
	     
	    }
    }
	
    
    public final int getMean() {
        return this.mean;
    }

    private void setMean(int pMean) {
        this.mean = pMean;
    }

    public final int getPeak() {
        return this.peak;
    }

    private void setPeak(int pPeak) {
        this.peak = pPeak;
    }

    public final int getFloor() {
        return this.floor;
    }

    private void setFloor(int pFloor) {
        this.floor = pFloor;
    }

    public final int getAverage() {
        return this.average;
    }

    private void setAverage(int pAverage) {
        this.average = pAverage;
    }

    public final int getPeakAll() {
        return this.peakAll;
    }

    private void setPeakAll(int peakAll) {
        this.peakAll = peakAll;
    }

    public final int getFloorAll() {
        return this.floorAll;
    }

    private void setFloorAll(int floorAll) {
        this.floorAll = floorAll;
    }

    public final int getLast() {
        return this.last;
    }

    private void setLast(int pLast) {
        this.last = pLast;
    }

	public final int getTag() {
		return tag;
	}

	public final void setTag(int tag) {
		this.tag = tag;
	}
}
