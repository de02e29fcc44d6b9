/*
 * Parses the GetObjectAcl AccessControlPolicy XML into the response builder and turns failed
 * responses into thrown exceptions. parseAccessControlPolicy reads the grant list and the owner,
 * handing each Grant and the Owner to their own parsers. readAndThrowGetObjectAclError reads the
 * error body, picks an exception by error code, attaches metadata and throws. Neither path keeps
 * state between calls.
 */
@file:JvmName("GetObjectAclOperationDeserializerKt")

package aws.sdk.kotlin.services.s3.transform

import aws.sdk.kotlin.services.s3.internal.S3ErrorDetails
import aws.sdk.kotlin.services.s3.internal.parseErrorDetails
import aws.sdk.kotlin.services.s3.internal.setS3ErrorMetadata
import aws.sdk.kotlin.services.s3.model.GetObjectAclResponse
import aws.sdk.kotlin.services.s3.model.Grant
import aws.sdk.kotlin.services.s3.model.S3Exception
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.response.HttpResponse
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.xml.XmlCollectionName
import aws.smithy.kotlin.runtime.serde.xml.XmlDeserializer
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

public fun deserializeAclBody(builder: GetObjectAclResponse.Builder, payload: ByteArray) {
    parseAccessControlPolicy(builder, payload)
}

public suspend fun throwGetObjectAclError(call: ExecutionContext, response: HttpResponse): Nothing {
    readAndThrowGetObjectAclError(call, response)
}

public fun parseAccessControlPolicy(builder: GetObjectAclResponse.Builder, payload: ByteArray) {
    val deserializer = XmlDeserializer(payload)
    // The list element is AccessControlList and each entry is wrapped in a Grant element;
    // deserializeList uses that collection name to find the items.
    val accessControlListDescriptor = SdkFieldDescriptor(SerialKind.List, XmlSerialName("AccessControlList"), XmlCollectionName("Grant"))
    val ownerDescriptor = SdkFieldDescriptor(SerialKind.Struct, XmlSerialName("Owner"))
    val objDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("AccessControlPolicy"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(accessControlListDescriptor)
        field(ownerDescriptor)
    }

    val fields = deserializer.deserializeStruct(objDescriptor)
    loop@ while (true) {
        // The loop ends when findNextFieldIndex returns null at the end of the struct. Unknown
        // child elements are skipped.
        when (fields.findNextFieldIndex()) {
            accessControlListDescriptor.index -> {
                val elements = deserializer.deserializeList(accessControlListDescriptor)
                val col0 = mutableListOf<Grant>()
                while (elements.hasNextElement()) {
                    // An empty Grant entry is consumed and dropped, so grants can hold fewer items
                    // than there are Grant elements.
                    if (elements.nextHasValue()) {
                        col0.add(parseGrant(deserializer))
                    } else {
                        elements.deserializeNull()
                    }
                }
                // The list is assigned even when empty, so an empty AccessControlList gives an
                // empty, non-null grants list.
                builder.grants = col0
            }
            ownerDescriptor.index -> {
                builder.owner = parseOwner(deserializer)
            }
            null -> break@loop
            else -> fields.skipValue()
        }
    }
}

public suspend fun readAndThrowGetObjectAclError(call: ExecutionContext, response: HttpResponse): Nothing {
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    val errorDetails = try {
        // an empty 404 response carries no error document
        if (payload == null && response.status == HttpStatusCode.NotFound) {
            S3ErrorDetails("NotFound")
        } else {
            (payload ?: error("unable to parse error from empty response")).parseErrorDetails()
        }
    } catch (e: Exception) {
        val message = "Failed to parse response as 'restXml' error"
        val ex = S3Exception(message, e)
        setS3ErrorMetadata(ex, wrappedResponse, null)
        throw ex
    }

    // NoSuchKey goes to its own deserializer along with the call and the wrapped response. Every
    // other code becomes a generic S3Exception built from the parsed message.
    val exception = when (errorDetails.code) {
        "NoSuchKey" -> NoSuchKeyDeserializer().deserialize(call, wrappedResponse)
        else -> S3Exception(errorDetails.requireMessage())
    }
    // Metadata is set after the exception is chosen, so both branches get the same response and
    // error details.
    setS3ErrorMetadata(exception, wrappedResponse, errorDetails)

    throw exception
}
