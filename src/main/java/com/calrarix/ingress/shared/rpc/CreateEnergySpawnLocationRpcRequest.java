package com.calrarix.ingress.shared.rpc;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Has no members of its own; the request fields are in Params.
 */
public final class CreateEnergySpawnLocationRpcRequest {

  public static class Params {
  
    @JsonProperty private int latE6;

    @JsonProperty private int lngE6;

    @JsonProperty private int placeHeatScore;

    /**
     * Private and empty, so instances come only from JSON binding; fields are never set in Java code
     * here.
     */
    private Params() {}
  
    @Override
    public String toString(){
      return String.format("latE6:%s, lngE6:%s, placeHeatScoreE6:%s", latE6, lngE6, placeHeatScore);
    }

  }
}
