// Every class and column the app reads or writes, declared up front (the server refuses client class
// creation, and on PostgreSQL a query on a column that does not exist yet finds nothing).
// Cross-references are String objectIds, as the app's models use them.

const signedIn = { requiresAuthentication: true };
const nobody = {};

// Rows the client reads; only cloud code (master key) writes them.
const readOnly = {
  find: signedIn, count: signedIn, get: signedIn,
  create: nobody, update: nobody, delete: nobody, addField: nobody,
};

// Rows a signed-in user owns (the ACL set in beforeSave limits each row to its owner).
const owned = {
  find: signedIn, count: signedIn, get: signedIn,
  create: signedIn, update: signedIn, delete: signedIn, addField: nobody,
};

module.exports = {
  lockSchemas: true,
  strict: true,
  definitions: [
    {
      className: '_User',
      fields: {
        userType: { type: 'Number' },
        firstName: { type: 'String' },
        lastName: { type: 'String' },
        companyName: { type: 'String' },
        companyRole: { type: 'String' },
        supportEmail: { type: 'String' },
        phoneNumber: { type: 'String' },
        formattedAddress: { type: 'String' },
        website: { type: 'String' },
        utcOffset: { type: 'Number' },
        avatar: { type: 'File' },
        avatarType: { type: 'String' },
        contacts: { type: 'Relation', targetClass: '_User' },
        removedContacts: { type: 'Relation', targetClass: '_User' },
        blockedUserIds: { type: 'Array' },
        isSearchable: { type: 'Boolean' },
        isSuspended: { type: 'Boolean' },
        isDeleted: { type: 'Boolean' },
        fbPageId: { type: 'String' },
        fbPageToken: { type: 'String' },
        searchableName: { type: 'String' },
        placeId: { type: 'String' },
      },
      classLevelPermissions: {
        find: { '*': true }, count: { '*': true }, get: { '*': true },
        create: { '*': true }, update: { '*': true }, delete: { '*': true }, addField: nobody,
      },
    },
    {
      className: 'Tag',
      fields: {
        masterUserId: { type: 'String' },
        tagText: { type: 'String' },
        isDeleted: { type: 'Boolean' },
      },
      classLevelPermissions: owned,
    },
    {
      className: 'SavedReply',
      fields: {
        masterUserId: { type: 'String' },
        replyText: { type: 'String' },
        isDeleted: { type: 'Boolean' },
      },
      classLevelPermissions: owned,
    },
    {
      className: 'UserMetadata',
      fields: {
        masterUserId: { type: 'String' },
        slaveUserId: { type: 'String' },
        tags: { type: 'Array' },
      },
      classLevelPermissions: readOnly,
    },
    {
      className: 'AccountEnvironment',
      fields: {
        userId: { type: 'String' },
        tags: { type: 'Array' },
        savedReplies: { type: 'Array' },
      },
      classLevelPermissions: readOnly,
    },
  ],
};
