/*
 * Declares the user target, profile question, division and time zone requests behind one
 * interface, each returning a raw DsApiResponse and taking the numeric user id where a user is
 * involved.
 */
package app.api.requests;

import com.garlevio.dsapi.v1.DsApiResponse;

import java.util.List;

public interface ApiGateway {
    DsApiResponse getDivisions();

    DsApiResponse getUserTargets(long userId);

    DsApiResponse getUserProfileQuestions(long userId);

    DsApiResponse saveUserProfileQuestions(long userId, List answers);

    DsApiResponse getTimeZones();

    DsApiResponse getProfileQuestions();

    DsApiResponse updateUserTargets(long userId, List targetIds, List definitionIds);

    DsApiResponse getTargets(Boolean childTargetsOnly);
}
