/*
 * Maps a GetObjectAcl HTTP response to GetObjectAclResponse. A non-success status is thrown as an
 * error; otherwise the request-charged header and the XML body are copied into a builder.
 */
package aws.sdk.kotlin.services.s3.transform

import aws.sdk.kotlin.services.s3.model.GetObjectAclResponse
import aws.sdk.kotlin.services.s3.model.RequestCharged
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class GetObjectAclOperationDeserializer : HttpDeserialize<GetObjectAclResponse> {
    override suspend fun deserialize(context: ExecutionContext, response: HttpResponse): GetObjectAclResponse {
        if (!response.status.isSuccess()) return throwGetObjectAclError(context, response)

        val builder = GetObjectAclResponse.Builder()

        // Stays null when the header is absent.
        builder.requestCharged = response.headers["x-amz-request-charged"]?.let { RequestCharged.fromValue(it) }

        // A missing body is skipped, so the result then holds only the fields taken from headers.
        response.body.readAll()?.let { payload ->
            deserializeAclBody(builder, payload)
        }

        return builder.build()
    }
}
