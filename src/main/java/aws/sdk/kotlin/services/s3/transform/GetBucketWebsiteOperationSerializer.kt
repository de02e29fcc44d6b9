/*
 * Builds the HTTP request for GetBucketWebsite: a GET to the root path with a website query flag
 * and an optional expected-owner header.
 */
package aws.sdk.kotlin.services.s3.transform

import aws.sdk.kotlin.services.s3.model.GetBucketWebsiteRequest
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.headers
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.net.parameters
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class GetBucketWebsiteOperationSerializer : HttpSerialize<GetBucketWebsiteRequest> {
    override suspend fun serialize(context: ExecutionContext, input: GetBucketWebsiteRequest): HttpRequestBuilder = HttpRequestBuilder().apply {
        method = HttpMethod.GET
        url {
            // Joining an empty list with prefix "/" gives just "/".
            path = listOf<String>().joinToString(separator = "/", prefix = "/")
            parameters {
                // The parameter is appended with an empty value, so the query carries only the key
                // website.
                append("website", "")
            }
        }
        headers {
            // Both null and "" skip the header, so an empty owner string sends nothing.
            if (!input.expectedBucketOwner.isNullOrEmpty()) append("x-amz-expected-bucket-owner", input.expectedBucketOwner)
        }
    }
}
