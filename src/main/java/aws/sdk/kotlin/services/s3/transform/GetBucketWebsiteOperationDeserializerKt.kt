/*
 * Turns a GetBucketWebsite HTTP response into either a filled response builder or a thrown
 * S3Exception. On success, deserializeWebsiteBody and parseWebsiteConfiguration walk the
 * WebsiteConfiguration XML element field by field and pass each nested structure to its own
 * parser. On failure, throwGetBucketWebsiteError reads the body, extracts an error code and
 * message, and throws. Nothing is kept between calls; the builder or the exception is the only
 * result.
 */
@file:JvmName("GetBucketWebsiteOperationDeserializerKt")

package aws.sdk.kotlin.services.s3.transform

import aws.sdk.kotlin.services.s3.internal.S3ErrorDetails
import aws.sdk.kotlin.services.s3.internal.parseErrorDetails
import aws.sdk.kotlin.services.s3.internal.setS3ErrorMetadata
import aws.sdk.kotlin.services.s3.model.GetBucketWebsiteResponse
import aws.sdk.kotlin.services.s3.model.RoutingRule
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

/**
 * Entry point for a successful body; it forwards to the XML parser, so callers need not know the
 * root element name.
 */
public fun deserializeWebsiteBody(builder: GetBucketWebsiteResponse.Builder, payload: ByteArray) {
    parseWebsiteConfiguration(builder, payload)
}

/**
 * The return type is Nothing, so callers can place this in a return expression; it never returns
 * normally.
 */
public suspend fun throwGetBucketWebsiteError(call: ExecutionContext, response: HttpResponse): Nothing {
    readAndThrowGetBucketWebsiteError(call, response)
}

public fun parseWebsiteConfiguration(builder: GetBucketWebsiteResponse.Builder, payload: ByteArray) {
    // The descriptors are rebuilt on every call. Each field's index is the value
    // findNextFieldIndex reports, and the when branches below match on those indexes.
    val deserializer = XmlDeserializer(payload)
    val errorDocumentDescriptor = SdkFieldDescriptor(SerialKind.Struct, XmlSerialName("ErrorDocument"))
    val indexDocumentDescriptor = SdkFieldDescriptor(SerialKind.Struct, XmlSerialName("IndexDocument"))
    val redirectAllRequestsToDescriptor = SdkFieldDescriptor(SerialKind.Struct, XmlSerialName("RedirectAllRequestsTo"))
    val routingRulesDescriptor = SdkFieldDescriptor(SerialKind.List, XmlSerialName("RoutingRules"), XmlCollectionName("RoutingRule"))
    val objDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("WebsiteConfiguration"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(errorDocumentDescriptor)
        field(indexDocumentDescriptor)
        field(redirectAllRequestsToDescriptor)
        field(routingRulesDescriptor)
    }

    val fields = deserializer.deserializeStruct(objDescriptor)
    loop@ while (true) {
        // A null index means the closing tag of WebsiteConfiguration was reached. Any element not
        // declared above is skipped rather than failing the parse. A field that appears twice is
        // parsed twice, and the later value overwrites the earlier one in the builder.
        when (fields.findNextFieldIndex()) {
            errorDocumentDescriptor.index -> {
                builder.errorDocument = parseErrorDocument(deserializer)
            }
            indexDocumentDescriptor.index -> {
                builder.indexDocument = parseIndexDocument(deserializer)
            }
            redirectAllRequestsToDescriptor.index -> {
                builder.redirectAllRequestsTo = parseRedirectAllRequestsTo(deserializer)
            }
            routingRulesDescriptor.index -> {
                val elements = deserializer.deserializeList(routingRulesDescriptor)
                val col0 = mutableListOf<RoutingRule>()
                while (elements.hasNextElement()) {
                    // Entries without a value are consumed but not added, so three RoutingRule
                    // elements with one of them empty yield two rules.
                    if (elements.nextHasValue()) {
                        col0.add(parseRoutingRule(deserializer))
                    } else {
                        elements.deserializeNull()
                    }
                }
                builder.routingRules = col0
            }
            null -> break@loop
            else -> fields.skipValue()
        }
    }
}

public suspend fun readAndThrowGetBucketWebsiteError(call: ExecutionContext, response: HttpResponse): Nothing {
    // The body stream is read once here; wrappedResponse is built from those same bytes and is
    // what the metadata steps below receive.
    val payload = response.body.readAll()
    val wrappedResponse = response.withPayload(payload)
    // Any failure ends up as an S3Exception with the original exception as its cause and no error
    // details. This includes the error() call for a missing body on a non-404 status.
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

    // Every error code here maps to a plain S3Exception built from the parsed message.
    val exception = when (errorDetails.code) {
        else -> S3Exception(errorDetails.requireMessage())
    }
    setS3ErrorMetadata(exception, wrappedResponse, errorDetails)

    throw exception
}
