/*
 * Checks that shared JSON types bind both ways with the Jackson 1 ObjectMapper: each document is
 * read into its type and written back, and the trees must match, so any dropped, renamed or extra
 * property fails.
 */
package com.calrarix.ingress.shared;

import static org.junit.Assert.assertEquals;

import com.calrarix.ingress.shared.playerprofile.AvatarImageOption;
import com.calrarix.ingress.shared.rpc.CreateEnergySpawnLocationRpcRequest;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class SharedJsonTest {

  private final ObjectMapper mapper = new ObjectMapper();

  /**
   * Comparing parsed trees rather than strings ignores key order and whitespace.
   */
  private void roundTrips(String json, Class<?> type) throws Exception {
    Object bound = mapper.readValue(json, type);
    assertEquals(mapper.readTree(json), mapper.readTree(mapper.writeValueAsString(bound)));
  }

  @Test
  public void sharedTypesBindBothWays() throws Exception {
    roundTrips("{\"id\":\"a1\",\"foregroundOrBackground\":\"BACKGROUND\",\"imageUrl\":\"http://i/1\"}",
        AvatarImageOption.class);
    roundTrips("{\"latE6\":37422000,\"lngE6\":-122084000,\"placeHeatScore\":5}",
        CreateEnergySpawnLocationRpcRequest.Params.class);
  }
}
