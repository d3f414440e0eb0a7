/*
 * Holds the Jackson-mapped parameters of a glyph-input gameplay call, filled through the location
 * and timestamp setters of its two parameter interfaces, and hashes the glyph sequence, location
 * and portal guid.
 */
package com.calrarix.ingress.shared.rpc;

import com.calrarix.ingress.glyph.UserInputGlyphSequence;

import java.util.Set;

import org.codehaus.jackson.annotate.JsonProperty;

public final class UserInputGlyphParams implements GameplayRpcParams, PlayerLocationParams {
    @JsonProperty
    private UserInputGlyphSequence userInputGlyphSequence;

    @JsonProperty
    private GameplayRpcParams$ClientBasket clientBasket = new GameplayRpcParams$ClientBasket();

    @JsonProperty
    private com.google.a.d.u location = null;

    @JsonProperty
    private String portalGuid = null;

    @JsonProperty
    private Set<String> energyGlobGuids = null;

    @JsonProperty
    private Long knobSyncTimestamp = null;

    /**
     * Private, leaving creation to reflection such as Jackson deserialization.
     */
    private UserInputGlyphParams() { }

    @Override
	public final void setLocation(com.google.a.d.u value) {
        this.location = value;
    }

    @Override
	public final void setEnergyGlobGuids(Set<String> value) {
    }

    @Override
	public final void setKnobSyncTimestamp(long value) {
        // Boxed to Long; null means no timestamp was set.
        this.knobSyncTimestamp = value;
    }

    @Override
    public final int computeHash() {
        // Energy glob guids, timestamp and basket are left out, so params differing only in those
        // hash alike.
        return com.google.a.a.ag.a(this.userInputGlyphSequence,
                Integer.valueOf(com.calrarix.ingress.shared.location.LocationUtil.hashCodeOf(location)), portalGuid);
    }

    @Override
	public final GameplayRpcParams$ClientBasket getClientBasket() {
        return this.clientBasket;
    }
}
