/*
 * Jackson-bound holder of an avatar image option's id, AvatarLayer and image URL; this class gives
 * the fields no accessors.
 */
package com.calrarix.ingress.shared.playerprofile;

import org.codehaus.jackson.annotate.JsonProperty;

public class AvatarImageOption {

  @JsonProperty
  private final String id = null;

  @JsonProperty
  private final AvatarLayer foregroundOrBackground = null;

  @JsonProperty
  private final String imageUrl = null;

}
