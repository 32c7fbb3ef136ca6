/*
 * Declares a marker annotation with no parameters.
 */
package fleet.workspace.spring.boot

annotation class GenerateDataFunctions
