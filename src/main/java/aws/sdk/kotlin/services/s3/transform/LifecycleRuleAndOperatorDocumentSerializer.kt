/*
 * Writes a LifecycleRuleAndOperator as XML with the same element names, namespace and flattened
 * Tag list that the matching deserializer reads. Each optional part is written only when it is
 * set, so unset fields produce no element at all. Each tag is delegated to serializeTagDocument.
 */
package aws.sdk.kotlin.services.s3.transform

import aws.sdk.kotlin.services.s3.model.LifecycleRuleAndOperator
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.xml.Flattened
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

internal fun serializeLifecycleRuleAndOperatorDocument(serializer: Serializer, input: LifecycleRuleAndOperator) {
    val ObjectSizeGreaterThanDescriptor = SdkFieldDescriptor(SerialKind.Long, XmlSerialName("ObjectSizeGreaterThan"))
    val ObjectSizeLessThanDescriptor = SdkFieldDescriptor(SerialKind.Long, XmlSerialName("ObjectSizeLessThan"))
    val PrefixDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("Prefix"))
    val TagDescriptor = SdkFieldDescriptor(SerialKind.List, XmlSerialName("Tag"), Flattened)
    val LifecycleRuleAndOperatorDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("LifecycleRuleAndOperator"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(ObjectSizeGreaterThanDescriptor)
        field(ObjectSizeLessThanDescriptor)
        field(PrefixDescriptor)
        field(TagDescriptor)
    }
    serializer.serializeStruct(LifecycleRuleAndOperatorDescriptor) {
        // Zero counts as unset for both size bounds. For example, objectSizeGreaterThan = 0L
        // writes no element, while 5L writes ObjectSizeGreaterThan with value 5.
        if (input.objectSizeGreaterThan != 0L) {
            field(ObjectSizeGreaterThanDescriptor, input.objectSizeGreaterThan)
        }
        if (input.objectSizeLessThan != 0L) {
            field(ObjectSizeLessThanDescriptor, input.objectSizeLessThan)
        }
        // A null prefix is omitted. An empty string is not null, so it is still written.
        input.prefix?.let { field(PrefixDescriptor, it) }
        // Null tags omit the field entirely. An empty list still enters listField but runs the
        // loop zero times.
        if (input.tags != null) {
            listField(TagDescriptor) {
                for (el0 in input.tags) {
                    // Each Tag is wrapped with serializeTagDocument as its writer, so it is
                    // emitted as its own nested struct.
                    serializeSdkSerializable(asSdkSerializable(el0, ::serializeTagDocument))
                }
            }
        }
    }
}
