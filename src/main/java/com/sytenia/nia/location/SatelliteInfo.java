package com.sytenia.nia.location;

/** One satellite as native code reads it, field by field: names and types stay as they are. */
public class SatelliteInfo {
  /**
   * mSvid is fixed at construction; the other fields start as false or zero until set.
   */
  public final int mSvid;
  public boolean mHasEphemeris;
  public boolean mHasAlmanac;
  public boolean mUsedInFix;
  public float mSnr;
  public float mElevation;
  public float mAzimuth;
  public int mConstellation;

  public SatelliteInfo(int svid) {
    mSvid = svid;
  }
}
