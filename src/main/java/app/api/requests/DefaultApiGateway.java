/*
 * Backs the ApiGateway interface with the ApiRequestsKt request functions, so callers typed
 * against the interface reach the real requests through it.
 */
package app.api.requests;

import com.garlevio.dsapi.v1.DsApiResponse;

import java.util.List;

/**
 * Each method forwards to the ApiRequestsKt function of the same name and returns its response
 * without checking or retrying it.
 */
public class DefaultApiGateway implements ApiGateway {

    @Override
    public DsApiResponse getDivisions() {
        return ApiRequestsKt.getDivisions();
    }

    @Override
    public DsApiResponse getTargets(Boolean childTargetsOnly) {
        // childTargetsOnly is a nullable Boolean and is handed on unchanged, null included.
        return ApiRequestsKt.getTargets(childTargetsOnly);
    }

    @Override
    public DsApiResponse getUserTargets(long userId) {
        return ApiRequestsKt.getUserTargets(userId);
    }

    @Override
    public DsApiResponse getTimeZones() {
        return ApiRequestsKt.getTimeZones();
    }

    @Override
    public DsApiResponse getProfileQuestions() {
        return ApiRequestsKt.getProfileQuestions();
    }

    @Override
    public DsApiResponse updateUserTargets(long userId, List targetIds, List definitionIds) {
        // Both raw id lists go through as given; their order and any duplicates are up to the
        // caller.
        return ApiRequestsKt.updateUserTargets(userId, targetIds, definitionIds);
    }

    @Override
    public DsApiResponse getUserProfileQuestions(long userId) {
        return ApiRequestsKt.getUserProfileQuestions(userId);
    }

    @Override
    public DsApiResponse saveUserProfileQuestions(long userId, List answers) {
        // answers is a raw List passed through without checking its element type.
        return ApiRequestsKt.saveUserProfileQuestions(userId, answers);
    }
}
