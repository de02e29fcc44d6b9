/*
 * Reads a LifecycleRuleAndOperator XML element: two size bounds as Long, a prefix string and a
 * repeated Tag list. Each tag is decoded by deserializeTagDocument. It uses the same descriptor
 * and iterator loop as the other deserializers: the index of each child picks a branch, unknown
 * children are skipped, and a null index stops the loop before build().
 */
package aws.sdk.kotlin.services.s3.transform

import aws.sdk.kotlin.services.s3.model.LifecycleRuleAndOperator
import aws.sdk.kotlin.services.s3.model.Tag
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.xml.Flattened
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

internal fun deserializeLifecycleRuleAndOperatorDocument(deserializer: Deserializer): LifecycleRuleAndOperator {
    val builder = LifecycleRuleAndOperator.Builder()
    val ObjectSizeGreaterThanDescriptor = SdkFieldDescriptor(SerialKind.Long, XmlSerialName("ObjectSizeGreaterThan"))
    val ObjectSizeLessThanDescriptor = SdkFieldDescriptor(SerialKind.Long, XmlSerialName("ObjectSizeLessThan"))
    val PrefixDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("Prefix"))
    // Flattened means Tag elements repeat directly inside this struct, with no wrapping list
    // element.
    val TagDescriptor = SdkFieldDescriptor(SerialKind.List, XmlSerialName("Tag"), Flattened)
    val LifecycleRuleAndOperatorDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("LifecycleRuleAndOperator"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(ObjectSizeGreaterThanDescriptor)
        field(ObjectSizeLessThanDescriptor)
        field(PrefixDescriptor)
        field(TagDescriptor)
    }
    val iterator = deserializer.deserializeStruct(LifecycleRuleAndOperatorDescriptor)
    loop@ while (true) {
        when (iterator.findNextFieldIndex()) {
            ObjectSizeGreaterThanDescriptor.index -> builder.objectSizeGreaterThan = iterator.deserializeLong()
            ObjectSizeLessThanDescriptor.index -> builder.objectSizeLessThan = iterator.deserializeLong()
            PrefixDescriptor.index -> builder.prefix = iterator.deserializeString()
            TagDescriptor.index -> {
                // The list iterator and each tag read come from the shared deserializer, not from
                // the struct iterator. Both must consume the same stream position in this order.
                val elementIterator = deserializer.deserializeList(TagDescriptor)
                val col0 = mutableListOf<Tag>()
                while (elementIterator.hasNextElement()) {
                    // An element that reports no value is consumed with deserializeNull so the
                    // iterator moves past it. It adds nothing to col0.
                    if (elementIterator.nextHasValue()) {
                        col0.add(deserializeTagDocument(deserializer))
                    } else {
                        elementIterator.deserializeNull()
                    }
                }
                // The list collected for this field match is assigned in one step and replaces any
                // earlier value.
                builder.tags = col0
            }
            // a null index means the struct has no more fields
            null -> break@loop
            else -> iterator.skipValue()
        }
    }
    return builder.build()
}
