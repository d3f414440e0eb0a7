package com.calrarix.ingress.shared.rpc;

/**
 * Has no members; the request fields are in CreateEnergySpawnLocationRpcRequest$Params.
 */
public final class CreateEnergySpawnLocationRpcRequest {

}
