/*
 * Empty final class with no fields, constructors or methods declared.
 */
package ltd.pte.wavea.eternityforthedying;

public final class Reserved
{
}
